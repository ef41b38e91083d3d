// Stand-in for ATK's IStringScalarListener: told each new value of a string scalar attribute.
package fr.esrf.tangoatk.core;

public interface IStringScalarListener extends IAttributeListener {

    void stringScalarChange(StringScalarEvent e);
}
