// Stand-in for ATK's StringSpectrumEvent: the value a string spectrum attribute read.
package fr.esrf.tangoatk.core;

import java.util.EventObject;

public class StringSpectrumEvent extends EventObject {

    private final String[] value;

    public StringSpectrumEvent(Object source, String[] value) {
        super(source);
        this.value = value;
    }

    public String[] getValue() {
        return value;
    }
}
