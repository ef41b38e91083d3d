// Stand-in for ATK's BooleanScalarEvent: the value a boolean scalar attribute read.
package fr.esrf.tangoatk.core;

import java.util.EventObject;

public class BooleanScalarEvent extends EventObject {

    private final boolean value;

    public BooleanScalarEvent(Object source, boolean value) {
        super(source);
        this.value = value;
    }

    public boolean getValue() {
        return value;
    }
}
