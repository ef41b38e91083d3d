// Stand-in for ATK's INumberScalar: a numeric scalar attribute.
package fr.esrf.tangoatk.core;

import fr.esrf.Tango.DevFailed;

public interface INumberScalar extends IAttribute {

    /** The attribute's C printf-like format, e.g. "%6.2f". */
    String getFormat();

    void setPossibleValues(double[] values);

    double[] getPossibleValues();

    void setValue(double value) throws DevFailed;

    void addNumberScalarListener(INumberScalarListener l);

    void removeNumberScalarListener(INumberScalarListener l);
}
