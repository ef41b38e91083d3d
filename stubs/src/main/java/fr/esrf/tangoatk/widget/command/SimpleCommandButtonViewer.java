// Stand-in for ATK's SimpleCommandButtonViewer: a command button bound with setCommandModel.
package fr.esrf.tangoatk.widget.command;

import fr.esrf.tangoatk.core.ICommand;

public class SimpleCommandButtonViewer extends VoidVoidCommandViewer {

    public void setCommandModel(ICommand command) {
        setModel(command);
    }
}
