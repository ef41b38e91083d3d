package fr.ixsario.bean;

import fr.esrf.Tango.DevFailed;
import fr.esrf.tangoatk.core.AttributeList;
import fr.esrf.tangoatk.core.CommandList;
import fr.esrf.tangoatk.core.ConnectionException;
import fr.esrf.tangoatk.core.Device;
import fr.esrf.tangoatk.core.DeviceFactory;

import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * The base of every bean: a panel bound to a device or attribute address. <code>setModel</code>
 * binds it (device, attribute, refresher) and lets the bean build its widgets in
 * <code>refreshGUI</code>.
 */
public abstract class AbstractBean extends JPanel implements ISoleilBean {

    /**
     * The attribute and command names the beans use on their devices.
     */
    public static final ResourceBundle DEVICE_BUNDLE = ResourceBundle.getBundle("fr.ixsario.bean.device");

    /**
     * The icons of the beans.
     */
    public static final IconBundle ICON_BUNDLE = new IconBundle();

    /**
     * The address of the device or attribute ("" when none).
     */
    protected String model = "";

    /**
     * The device of the address (<code>null</code> when none is bound).
     */
    protected Device device = null;

    protected AttributeList attributeList;

    protected CommandList commandList;

    /**
     * The attributes (names without device) the bean must not offer.
     */
    protected ArrayList<String> unsupportedAttributes = new ArrayList<String>();

    /**
     * The commands (names without device) the bean must not offer.
     */
    protected ArrayList<String> unsupportedCommands = new ArrayList<String>();

    public AbstractBean() {
        super();
        attributeList = new AttributeList();
        commandList = new CommandList();
    }

    public String getModel() {
        return model;
    }

    /**
     * Binds the bean to a device or attribute address; <code>null</code> or "" only unbinds it.
     * 
     * @param model the address
     */
    public void setModel(String model) {
        // clearGUI sees the new address and the old device
        this.model = (model == null) ? "" : model;
        if (device != null) {
            clearGUI();
            // The old entities are dropped with their lists
            attributeList.stopRefresher();
            AttributeList newList = new AttributeList();
            newList.setRefreshInterval(attributeList.getRefreshInterval());
            attributeList = newList;
            commandList = new CommandList();
            device = null;
        }
        if (!this.model.equals("")) {
            try {
                device = DeviceFactory.getInstance().getDevice(BeanFactory.extractDeviceName(this.model));
                if (!BeanFactory.extractEntityName(this.model).equals("")) {
                    attributeList.add(this.model);
                }
                refreshGUI();
                attributeList.startRefresher();
            }
            catch (ConnectionException e) {
                onConnectionError();
            }
            catch (DevFailed e) {
                onConnectionError();
            }
        }
    }

    public void start() {
        attributeList.startRefresher();
    }

    public void stop() {
        attributeList.stopRefresher();
    }

    public int getRefreshingTime() {
        return attributeList.getRefreshInterval();
    }

    public void setRefreshingTime(int milliSeconds) {
        attributeList.setRefreshInterval(milliSeconds);
    }

    public AttributeList getAttributeList() {
        return attributeList;
    }

    public void setAttributeList(AttributeList attributeList) {
        this.attributeList = attributeList;
    }

    public CommandList getCommandList() {
        return commandList;
    }

    public void setCommandList(CommandList commandList) {
        this.commandList = commandList;
    }

    public void setUnsupportedAttributes(ArrayList<String> unsupportedAttributes) {
        this.unsupportedAttributes = (unsupportedAttributes == null) ? new ArrayList<String>() : unsupportedAttributes;
    }

    public void setUnsupportedCommands(ArrayList<String> unsupportedCommands) {
        this.unsupportedCommands = (unsupportedCommands == null) ? new ArrayList<String>() : unsupportedCommands;
    }

    /**
     * Gets the version of the device interface the bean talks to.
     * 
     * @return "1" unless the bean tells otherwise
     */
    protected String getVersion() {
        return "1";
    }

    /**
     * Gets the revision number of the bean.
     * 
     * @return the revision number
     */
    public String getVersNumber() {
        return "1.0";
    }

    /**
     * Unbinds the widgets from the current model.
     */
    protected abstract void clearGUI();

    /**
     * Binds the widgets to the current model.
     */
    protected abstract void refreshGUI() throws ConnectionException, DevFailed;

    /**
     * Called when the model cannot be bound.
     */
    protected abstract void onConnectionError();

    /**
     * The icons, read from <code>icons/&lt;key&gt;.png</code> beside this class.
     */
    public static class IconBundle {
        public ImageIcon getIcon(String key) {
            return new ImageIcon(AbstractBean.class.getResource("icons/" + key + ".png"));
        }
    }

}
