// Stand-in for ATK's IStringScalar: a string scalar attribute.
package fr.esrf.tangoatk.core;

import fr.esrf.Tango.DevFailed;

public interface IStringScalar extends IAttribute {

    void setPossibleValues(String[] values);

    /** The values set by setPossibleValues, else the configuration's enum labels, else null. */
    String[] getPossibleValues();

    void setValue(String value) throws DevFailed;

    void addStringScalarListener(IStringScalarListener l);

    void removeStringScalarListener(IStringScalarListener l);
}
