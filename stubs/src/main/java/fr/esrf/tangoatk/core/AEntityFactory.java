// Stand-in for ATK's AEntityFactory: splits an entity address into device and entity names.
package fr.esrf.tangoatk.core;

public class AEntityFactory {

    /** "a/b/c/attr" gives "a/b/c"; "alias/attr" gives "alias". */
    public static String extractDeviceName(String name) {
        int i = name.lastIndexOf('/');
        return i < 0 ? name : name.substring(0, i);
    }

    /** "a/b/c/attr" and "alias/attr" give "attr". */
    public static String extractEntityName(String name) {
        return name.substring(name.lastIndexOf('/') + 1);
    }
}
