// Stand-in for ATK's NumberScalarEvent: the value a number scalar attribute read.
package fr.esrf.tangoatk.core;

import java.util.EventObject;

public class NumberScalarEvent extends EventObject {

    private final double value;

    public NumberScalarEvent(Object source, double value) {
        super(source);
        this.value = value;
    }

    public double getValue() {
        return value;
    }
}
