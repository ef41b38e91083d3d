// Stand-in for ATK's attribute listener base: what every attribute listener is told.
package fr.esrf.tangoatk.core;

import java.util.EventListener;

public interface IAttributeListener extends EventListener {

    void stateChange(AttributeStateEvent e);

    void errorChange(ErrorEvent e);
}
