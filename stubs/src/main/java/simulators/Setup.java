package simulators;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import fr.esrf.TangoApi.ApiUtil;
import fr.esrf.TangoApi.Database;
import fr.esrf.TangoApi.DbDatum;

/**
 * Stands in for the beamline's Tango database setup: loads the setup file (devices.txt, its
 * header tells the line kinds) into the Tango database, and the lines of the Escan values file
 * as the "Values" free property of object "Escan". Run as: Setup &lt;devices file&gt; &lt;Escan
 * values file&gt;.
 */
public class Setup {

    public static void main(String[] args) throws Exception {
        Database db = ApiUtil.get_db_obj();
        // Property values by {kind, object, property name}, in file order.
        Map<List<String>, List<String>> properties = new LinkedHashMap<List<String>, List<String>>();
        for (String line : Files.readAllLines(new File(args[0]).toPath(), StandardCharsets.UTF_8)) {
            String[] words = line.trim().split("\\s+");
            if (words[0].equals("device")) {
                db.add_device(words[3], words[2], words[1]);
                if (words.length > 4) {
                    db.put_device_alias(words[3], words[4]);
                }
            } else if (words[0].equals("attribute") || words[0].equals("command")) {
                add(properties, "class", words[1], words[0].equals("attribute") ? "Attributes" : "Commands",
                        line.trim().split("\\s+", 3)[2]);
            } else if (words[0].equals("property") || words[0].equals("free")) {
                add(properties, words[0], words[1], words[2], line.trim().split("\\s+", 4)[3]);
            }
        }
        File values = new File(args[1]);
        if (values.exists()) {
            for (String line : Files.readAllLines(values.toPath(), StandardCharsets.UTF_8)) {
                add(properties, "free", "Escan", "Values", line);
            }
        } else {
            System.err.println("Setup: no " + values + ", Escan has no Values");
        }
        for (Map.Entry<List<String>, List<String>> entry : properties.entrySet()) {
            String kind = entry.getKey().get(0);
            String object = entry.getKey().get(1);
            DbDatum[] datum = { new DbDatum(entry.getKey().get(2), entry.getValue().toArray(new String[0])) };
            if (kind.equals("class")) {
                db.put_class_property(object, datum);
            } else if (kind.equals("property")) {
                db.put_device_property(object, datum);
            } else {
                db.put_property(object, datum);
            }
        }
    }

    private static void add(Map<List<String>, List<String>> properties, String kind, String object, String name,
            String value) {
        List<String> key = new ArrayList<String>();
        key.add(kind);
        key.add(object);
        key.add(name);
        if (!properties.containsKey(key)) {
            properties.put(key, new ArrayList<String>());
        }
        properties.get(key).add(value);
    }
}
