// Stand-in for ATK's ICommand: a device command without argument.
package fr.esrf.tangoatk.core;

import fr.esrf.Tango.DevFailed;

public interface ICommand extends IEntity {

    void execute() throws DevFailed;
}
