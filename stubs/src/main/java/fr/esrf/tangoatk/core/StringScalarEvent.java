// Stand-in for ATK's StringScalarEvent: the value a string scalar attribute read.
package fr.esrf.tangoatk.core;

import java.util.EventObject;

public class StringScalarEvent extends EventObject {

    private final String value;

    public StringScalarEvent(Object source, String value) {
        super(source);
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
