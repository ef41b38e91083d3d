// Stand-in for ATK's CommandList: the commands a bean uses, by name.
package fr.esrf.tangoatk.core;

import fr.esrf.tangoatk.core.command.CommandFactory;

import java.util.HashMap;
import java.util.Map;

public class CommandList {

    private final Map<String, ICommand> commands = new HashMap<String, ICommand>();

    /** Returns the command already in the list under this name, or connects and adds it. */
    public synchronized IEntity add(String name) throws ConnectionException {
        ICommand command = commands.get(name.toLowerCase());
        if (command == null) {
            command = CommandFactory.getInstance().getCommand(name);
            commands.put(name.toLowerCase(), command);
        }
        return command;
    }

    public synchronized void remove(String name) {
        commands.remove(name.toLowerCase());
    }
}
