package fr.ixsario.util.periodictable;

import java.util.EventObject;

/**
 * A change of a PeriodicTableElementsModel, which is its source.
 */
public class PeriodicTableElementsModelEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    public PeriodicTableElementsModelEvent(PeriodicTableElementsModel source) {
	super(source);
    }
}
