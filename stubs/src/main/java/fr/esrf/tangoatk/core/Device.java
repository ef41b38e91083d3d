// Stand-in for ATK's Device: a JTango DeviceProxy with the few ATK-named helpers callers use.
package fr.esrf.tangoatk.core;

import fr.esrf.Tango.DevFailed;
import fr.esrf.TangoApi.AttributeInfoEx;
import fr.esrf.TangoApi.DeviceAttribute;
import fr.esrf.TangoApi.DeviceProxy;

public class Device extends DeviceProxy {

    public Device(String name) throws DevFailed {
        super(name);
    }

    public String getName() {
        return get_name();
    }

    public DeviceAttribute readAttribute(String name) throws DevFailed {
        return read_attribute(name);
    }

    public void writeAttribute(DeviceAttribute attribute) throws DevFailed {
        write_attribute(attribute);
    }

    public AttributeInfoEx getAttributeInfo(String name) throws DevFailed {
        return get_attribute_info_ex(name);
    }
}
