// Stand-in for ATK's attribute classes: one per kind (number, string, boolean scalar, string
// spectrum). The refresher calls refresh(), which reads the value through JTango and tells the
// listeners on the Swing event thread; setValue writes through JTango.
package fr.esrf.tangoatk.core;

import fr.esrf.Tango.AttrDataFormat;
import fr.esrf.Tango.AttrWriteType;
import fr.esrf.Tango.DevFailed;
import fr.esrf.TangoApi.AttributeInfoEx;
import fr.esrf.TangoApi.DeviceAttribute;
import fr.soleil.tango.clientapi.InsertExtractUtils;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.SwingUtilities;

abstract class Attribute implements IAttribute {

    private final Device device;
    private final String name;
    protected final AttributeInfoEx info;
    private final List<IAttributeListener> listeners = new CopyOnWriteArrayList<IAttributeListener>();

    Attribute(Device device, String name, AttributeInfoEx info) {
        this.device = device;
        this.name = name;
        this.info = info;
    }

    public String getName() {
        return name;
    }

    public String getNameSansDevice() {
        return info.name;
    }

    public Device getDevice() {
        return device;
    }

    public boolean isWritable() {
        return info.writable != AttrWriteType.READ;
    }

    protected void addAttributeListener(IAttributeListener l) {
        if (l != null && !listeners.contains(l)) {
            listeners.add(l);
        }
    }

    protected void removeAttributeListener(IAttributeListener l) {
        listeners.remove(l);
    }

    /** Reads the value and tells every listener, on the Swing event thread. */
    void refresh() {
        Object read;
        try {
            read = read(device.read_attribute(info.name));
        } catch (DevFailed e) {
            read = null;
        }
        final Object value = read;
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                for (IAttributeListener l : listeners) {
                    if (value == null) {
                        l.errorChange(new ErrorEvent(Attribute.this));
                    } else {
                        fire(l, value);
                    }
                }
            }
        });
    }

    /** Writes the value (converted to the attribute's Tango type), then reads it back. */
    protected void write(Object value) throws DevFailed {
        DeviceAttribute attribute = device.read_attribute(info.name);
        InsertExtractUtils.insert(attribute, value);
        device.write_attribute(attribute);
        refresh();
    }

    protected abstract Object read(DeviceAttribute attribute) throws DevFailed;

    protected abstract void fire(IAttributeListener l, Object value);

    static class NumberScalar extends Attribute implements INumberScalar {
        private double[] possibleValues;

        NumberScalar(Device device, String name, AttributeInfoEx info) {
            super(device, name, info);
        }

        public String getFormat() {
            return info.format;
        }

        public void setPossibleValues(double[] values) {
            possibleValues = values;
        }

        public double[] getPossibleValues() {
            return possibleValues;
        }

        public void setValue(double value) throws DevFailed {
            write(value);
        }

        public void addNumberScalarListener(INumberScalarListener l) {
            addAttributeListener(l);
        }

        public void removeNumberScalarListener(INumberScalarListener l) {
            removeAttributeListener(l);
        }

        protected Object read(DeviceAttribute attribute) throws DevFailed {
            return InsertExtractUtils.extractRead(attribute, AttrDataFormat.SCALAR, Double.class);
        }

        protected void fire(IAttributeListener l, Object value) {
            ((INumberScalarListener) l).numberScalarChange(new NumberScalarEvent(this, (Double) value));
        }
    }

    static class StringScalar extends Attribute implements IStringScalar {
        private String[] possibleValues;

        StringScalar(Device device, String name, AttributeInfoEx info) {
            super(device, name, info);
        }

        public void setPossibleValues(String[] values) {
            possibleValues = values;
        }

        public String[] getPossibleValues() {
            if (possibleValues == null && info.enum_label != null && info.enum_label.length > 0) {
                return info.enum_label;
            }
            return possibleValues;
        }

        public void setValue(String value) throws DevFailed {
            write(value);
        }

        public void addStringScalarListener(IStringScalarListener l) {
            addAttributeListener(l);
        }

        public void removeStringScalarListener(IStringScalarListener l) {
            removeAttributeListener(l);
        }

        protected Object read(DeviceAttribute attribute) throws DevFailed {
            return InsertExtractUtils.extractRead(attribute, AttrDataFormat.SCALAR, String.class);
        }

        protected void fire(IAttributeListener l, Object value) {
            ((IStringScalarListener) l).stringScalarChange(new StringScalarEvent(this, (String) value));
        }
    }

    static class BooleanScalar extends Attribute implements IBooleanScalar {

        BooleanScalar(Device device, String name, AttributeInfoEx info) {
            super(device, name, info);
        }

        public void setValue(boolean value) throws DevFailed {
            write(value);
        }

        public void addBooleanScalarListener(IBooleanScalarListener l) {
            addAttributeListener(l);
        }

        public void removeBooleanScalarListener(IBooleanScalarListener l) {
            removeAttributeListener(l);
        }

        protected Object read(DeviceAttribute attribute) throws DevFailed {
            return InsertExtractUtils.extractRead(attribute, AttrDataFormat.SCALAR, Boolean.class);
        }

        protected void fire(IAttributeListener l, Object value) {
            ((IBooleanScalarListener) l).booleanScalarChange(new BooleanScalarEvent(this, (Boolean) value));
        }
    }

    static class StringSpectrum extends Attribute implements IStringSpectrum {

        StringSpectrum(Device device, String name, AttributeInfoEx info) {
            super(device, name, info);
        }

        public void addListener(IStringSpectrumListener l) {
            addAttributeListener(l);
        }

        public void removeListener(IStringSpectrumListener l) {
            removeAttributeListener(l);
        }

        protected Object read(DeviceAttribute attribute) throws DevFailed {
            return Arrays.copyOf(attribute.extractStringArray(), attribute.getNbRead());
        }

        protected void fire(IAttributeListener l, Object value) {
            ((IStringSpectrumListener) l).stringSpectrumChange(new StringSpectrumEvent(this, (String[]) value));
        }
    }
}
