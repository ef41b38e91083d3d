// Stand-in for ATK's DeviceFactory: one Device per device name (or alias).
package fr.esrf.tangoatk.core;

import fr.esrf.Tango.DevFailed;

import java.util.HashMap;
import java.util.Map;

public class DeviceFactory {

    private static final DeviceFactory INSTANCE = new DeviceFactory();

    private final Map<String, Device> devices = new HashMap<String, Device>();

    public static DeviceFactory getInstance() {
        return INSTANCE;
    }

    public synchronized Device getDevice(String name) throws ConnectionException {
        Device device = devices.get(name.toLowerCase());
        if (device == null) {
            try {
                device = new Device(name);
            } catch (DevFailed e) {
                throw new ConnectionException(e);
            }
            devices.put(name.toLowerCase(), device);
        }
        return device;
    }
}
