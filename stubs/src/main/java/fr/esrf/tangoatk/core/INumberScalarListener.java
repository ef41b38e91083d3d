// Stand-in for ATK's INumberScalarListener: told each new value of a number scalar attribute.
package fr.esrf.tangoatk.core;

public interface INumberScalarListener extends IAttributeListener {

    void numberScalarChange(NumberScalarEvent e);
}
