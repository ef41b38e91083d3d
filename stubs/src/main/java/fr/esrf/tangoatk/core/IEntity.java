// Stand-in for ATK's IEntity: an attribute or a command of a device.
package fr.esrf.tangoatk.core;

public interface IEntity {

    String getName();

    String getNameSansDevice();

    Device getDevice();
}
