// Stand-in for ATK's AttributeList: the attributes a bean shows, and the refresher thread that
// reads them every refreshInterval ms and tells their listeners.
package fr.esrf.tangoatk.core;

import fr.esrf.Tango.AttrDataFormat;
import fr.esrf.Tango.DevFailed;
import fr.esrf.TangoApi.AttributeInfoEx;
import fr.esrf.TangoDs.TangoConst;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.tango.utils.DevFailedUtils;

public class AttributeList {

    private static final List<Integer> NUMBER_TYPES = Arrays.asList(TangoConst.Tango_DEV_SHORT,
            TangoConst.Tango_DEV_LONG, TangoConst.Tango_DEV_FLOAT, TangoConst.Tango_DEV_DOUBLE,
            TangoConst.Tango_DEV_USHORT, TangoConst.Tango_DEV_ULONG, TangoConst.Tango_DEV_UCHAR,
            TangoConst.Tango_DEV_LONG64, TangoConst.Tango_DEV_ULONG64);

    private final Map<String, Attribute> attributes = new LinkedHashMap<String, Attribute>();
    private volatile int refreshInterval = 1000;
    private volatile Thread refresher;

    /** Returns the attribute already in the list under this name, or connects and adds it. */
    public synchronized IEntity add(String name) throws ConnectionException {
        Attribute attribute = attributes.get(name.toLowerCase());
        if (attribute == null) {
            Device device = DeviceFactory.getInstance().getDevice(AEntityFactory.extractDeviceName(name));
            try {
                AttributeInfoEx info = device.getAttributeInfo(AEntityFactory.extractEntityName(name));
                boolean scalar = info.data_format == AttrDataFormat.SCALAR;
                if (scalar && info.data_type == TangoConst.Tango_DEV_STRING) {
                    attribute = new Attribute.StringScalar(device, name, info);
                } else if (scalar && info.data_type == TangoConst.Tango_DEV_BOOLEAN) {
                    attribute = new Attribute.BooleanScalar(device, name, info);
                } else if (scalar && NUMBER_TYPES.contains(info.data_type)) {
                    attribute = new Attribute.NumberScalar(device, name, info);
                } else if (info.data_format == AttrDataFormat.SPECTRUM
                        && info.data_type == TangoConst.Tango_DEV_STRING) {
                    attribute = new Attribute.StringSpectrum(device, name, info);
                } else {
                    // Only string, boolean and number scalars and string spectra are built in this
                    // stub; any other kind fails with a ConnectionException, unlike ATK, which
                    // also builds number spectrum, number image and state attributes.
                    throw DevFailedUtils.newDevFailed("UNSUPPORTED_ATTRIBUTE", name + ": this kind of attribute is not supported");
                }
            } catch (DevFailed e) {
                throw new ConnectionException(e);
            }
            attributes.put(name.toLowerCase(), attribute);
        }
        return attribute;
    }

    public synchronized IEntity get(String name) {
        return attributes.get(name.toLowerCase());
    }

    public void setRefreshInterval(int refreshInterval) {
        this.refreshInterval = refreshInterval;
    }

    public int getRefreshInterval() {
        return refreshInterval;
    }

    public synchronized void startRefresher() {
        if (refresher == null) {
            refresher = new Thread("AttributeList refresher") {
                public void run() {
                    while (refresher == this) {
                        List<Attribute> list;
                        synchronized (AttributeList.this) {
                            list = new ArrayList<Attribute>(attributes.values());
                        }
                        for (Attribute attribute : list) {
                            attribute.refresh();
                        }
                        try {
                            Thread.sleep(refreshInterval);
                        } catch (InterruptedException e) {
                            return;
                        }
                    }
                }
            };
            refresher.setDaemon(true);
            refresher.start();
        }
    }

    /** The running refresher ends after its current round. */
    public synchronized void stopRefresher() {
        refresher = null;
    }
}
