// Stand-in for ATK's AttributeStateEvent: a change of an attribute's state (never sent here).
package fr.esrf.tangoatk.core;

import java.util.EventObject;

public class AttributeStateEvent extends EventObject {

    public AttributeStateEvent(Object source) {
        super(source);
    }
}
