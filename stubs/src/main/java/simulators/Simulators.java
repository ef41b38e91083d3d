package simulators;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.tango.DeviceState;
import org.tango.server.ServerManager;
import org.tango.server.StateMachineBehavior;
import org.tango.server.annotation.ClassProperty;
import org.tango.server.annotation.Delete;
import org.tango.server.annotation.Device;
import org.tango.server.annotation.DeviceManagement;
import org.tango.server.annotation.DynamicManagement;
import org.tango.server.annotation.Init;
import org.tango.server.annotation.State;
import org.tango.server.annotation.Status;
import org.tango.server.attribute.AttributeConfiguration;
import org.tango.server.attribute.AttributePropertiesImpl;
import org.tango.server.attribute.AttributeValue;
import org.tango.server.attribute.IAttributeBehavior;
import org.tango.server.command.CommandConfiguration;
import org.tango.server.command.ICommandBehavior;
import org.tango.server.device.DeviceManager;
import org.tango.server.dynamic.DynamicManager;

import fr.esrf.Tango.AttrWriteType;
import fr.esrf.Tango.DevFailed;
import fr.esrf.TangoApi.ApiUtil;

/**
 * Stands in for the beamline's device servers (motors, counters, parser, data fitter, beamline
 * status...): one JTango server whose Tango classes and devices come from the Tango database. A
 * class's attributes and commands come from its "Attributes" and "Commands" class properties
 * (written by {@link Setup} from devices.txt). Attributes keep what is written to them; a void
 * command sets State and Status; a command taking {key, text} keeps the text, one taking a key
 * returns it. Run as: Simulators &lt;server name&gt; &lt;instance&gt;.
 */
@Device
public class Simulators {

    private static final Map<String, Class<?>> TYPES = new HashMap<String, Class<?>>();
    static {
        TYPES.put("void", Void.class);
        TYPES.put("double", double.class);
        TYPES.put("long", int.class);
        TYPES.put("boolean", boolean.class);
        TYPES.put("string", String.class);
        TYPES.put("string[]", String[].class);
    }

    @DynamicManagement
    private DynamicManager dynamic;

    @DeviceManagement
    private DeviceManager manager;

    @State
    private DeviceState state;

    @Status
    private String status;

    /** Lines "name type scalar|spectrum r|rw [min=..] [max=..] [format=..] [value=..] [property=..]". */
    @ClassProperty(name = "Attributes", defaultValue = {})
    private String[] attributes = new String[0];

    /** Lines "name in-type out-type [state set by a void command]". */
    @ClassProperty(name = "Commands", defaultValue = {})
    private String[] commands = new String[0];

    private final Map<String, String> texts = new HashMap<String, String>();

    @Init
    public void init() throws DevFailed {
        for (String line : attributes) {
            dynamic.addAttribute(new SimulatedAttribute(line.trim().split("\\s+")));
        }
        for (String line : commands) {
            dynamic.addCommand(new SimulatedCommand(line.trim().split("\\s+")));
        }
        state = DeviceState.ON;
        status = "ON";
    }

    @Delete
    public void delete() throws DevFailed {
        dynamic.clearAll();
    }

    /** An attribute that returns what was last written, or a device property of the same device. */
    private class SimulatedAttribute implements IAttributeBehavior {
        private final AttributeConfiguration configuration = new AttributeConfiguration();
        private Object value;
        private String property;

        SimulatedAttribute(String[] words) throws DevFailed {
            Class<?> type = TYPES.get(words[1] + (words[2].equals("spectrum") ? "[]" : ""));
            configuration.setName(words[0]);
            configuration.setType(type);
            configuration.setWritable(words[3].equals("rw") ? AttrWriteType.READ_WRITE : AttrWriteType.READ);
            AttributePropertiesImpl properties = new AttributePropertiesImpl();
            String initial = type == String.class ? "" : type == boolean.class ? "false" : "0";
            for (String option : Arrays.copyOfRange(words, 4, words.length)) {
                String[] pair = option.split("=", 2);
                if (pair[0].equals("min")) {
                    properties.setMinValue(pair[1]);
                } else if (pair[0].equals("max")) {
                    properties.setMaxValue(pair[1]);
                } else if (pair[0].equals("format")) {
                    properties.setFormat(pair[1]);
                } else if (pair[0].equals("value")) {
                    initial = pair[1];
                } else if (pair[0].equals("property")) {
                    property = pair[1];
                }
            }
            configuration.setAttributeProperties(properties);
            value = type == double.class ? Double.valueOf(initial) : type == int.class ? Integer.valueOf(initial)
                    : type == boolean.class ? Boolean.valueOf(initial) : type == String.class ? initial : new String[0];
        }

        public AttributeConfiguration getConfiguration() {
            return configuration;
        }

        public AttributeValue getValue() throws DevFailed {
            if (property != null) {
                return new AttributeValue(ApiUtil.get_db_obj().get_device_property(manager.getName(), property)
                        .extractStringArray());
            }
            return new AttributeValue(value);
        }

        public void setValue(AttributeValue written) {
            value = written.getValue();
        }

        public StateMachineBehavior getStateMachine() {
            return null;
        }
    }

    /** A command that keeps or returns texts by key, or sets State and Status. */
    private class SimulatedCommand implements ICommandBehavior {
        private final CommandConfiguration configuration = new CommandConfiguration();
        private final String[] words;

        SimulatedCommand(String[] words) throws DevFailed {
            this.words = words;
            configuration.setName(words[0]);
            configuration.setInType(TYPES.get(words[1]));
            configuration.setOutType(TYPES.get(words[2]));
        }

        public CommandConfiguration getConfiguration() {
            return configuration;
        }

        public Object execute(Object argument) {
            if (argument instanceof String[]) {
                texts.put(((String[]) argument)[0], ((String[]) argument)[1]);
            } else if (argument instanceof String) {
                return texts.containsKey(argument) ? texts.get(argument) : "";
            } else {
                state = DeviceState.valueOf(words[3]);
                status = words[0] + " done: " + state;
            }
            return null;
        }

        public StateMachineBehavior getStateMachine() {
            return null;
        }
    }

    public void setDynamic(DynamicManager dynamic) {
        this.dynamic = dynamic;
    }

    public void setManager(DeviceManager manager) {
        this.manager = manager;
    }

    public DeviceState getState() {
        return state;
    }

    public void setState(DeviceState state) {
        this.state = state;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setAttributes(String[] attributes) {
        this.attributes = attributes;
    }

    public void setCommands(String[] commands) {
        this.commands = commands;
    }

    /** Serves every class that the database lists for server args[0]/args[1]. */
    public static void main(String[] args) throws DevFailed {
        for (String tangoClass : ApiUtil.get_db_obj().get_server_class_list(args[0] + "/" + args[1])) {
            ServerManager.getInstance().addClass(tangoClass, Simulators.class);
        }
        ServerManager.getInstance().start(Arrays.copyOfRange(args, 1, args.length), args[0]);
    }
}
