// Stand-in for ATK's ErrorEvent: an attribute could not be read; the source is the attribute.
package fr.esrf.tangoatk.core;

import java.util.EventObject;

public class ErrorEvent extends EventObject {

    public ErrorEvent(Object source) {
        super(source);
    }
}
