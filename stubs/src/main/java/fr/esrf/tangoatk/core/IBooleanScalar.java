// Stand-in for ATK's IBooleanScalar: a boolean scalar attribute.
package fr.esrf.tangoatk.core;

import fr.esrf.Tango.DevFailed;

public interface IBooleanScalar extends IAttribute {

    void setValue(boolean value) throws DevFailed;

    void addBooleanScalarListener(IBooleanScalarListener l);

    void removeBooleanScalarListener(IBooleanScalarListener l);
}
