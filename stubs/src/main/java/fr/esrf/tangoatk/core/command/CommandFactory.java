// Stand-in for ATK's CommandFactory: makes the ICommand for a "device/command" name, checked
// against the device's command list; execute() runs it through JTango's command_inout.
package fr.esrf.tangoatk.core.command;

import fr.esrf.Tango.DevFailed;
import fr.esrf.tangoatk.core.AEntityFactory;
import fr.esrf.tangoatk.core.ConnectionException;
import fr.esrf.tangoatk.core.Device;
import fr.esrf.tangoatk.core.DeviceFactory;
import fr.esrf.tangoatk.core.ICommand;

public class CommandFactory {

    private static final CommandFactory INSTANCE = new CommandFactory();

    public static CommandFactory getInstance() {
        return INSTANCE;
    }

    public ICommand getCommand(final String name) throws ConnectionException {
        final Device device = DeviceFactory.getInstance().getDevice(AEntityFactory.extractDeviceName(name));
        final String command;
        try {
            command = device.command_query(AEntityFactory.extractEntityName(name)).cmd_name;
        } catch (DevFailed e) {
            throw new ConnectionException(e);
        }
        return new ICommand() {
            public String getName() {
                return name;
            }

            public String getNameSansDevice() {
                return command;
            }

            public Device getDevice() {
                return device;
            }

            public void execute() throws DevFailed {
                device.command_inout(command);
            }
        };
    }
}
