// Stand-in for ATK's IBooleanScalarListener: told each new value of a boolean scalar attribute.
package fr.esrf.tangoatk.core;

public interface IBooleanScalarListener extends IAttributeListener {

    void booleanScalarChange(BooleanScalarEvent e);
}
