/*
 * Builds a titled panel holding one command button, which is bound to the current device's
 * StartFit command once a device is set. The panel lays the button out at construction and
 * attaches the command model only when refreshGUI runs. Setting the unsupported-attribute or
 * unsupported-command lists through this class runs refreshGUI again, so the button's enabled
 * state follows the latest list. Connection and device errors raised during that refresh are
 * printed and not thrown.
 */
package fr.ixsario.bean.datafitter;

import fr.esrf.Tango.DevFailed;
import fr.esrf.tangoatk.core.ConnectionException;
import fr.esrf.tangoatk.core.ICommand;
import fr.esrf.tangoatk.core.command.CommandFactory;
import fr.esrf.tangoatk.widget.command.SimpleCommandButtonViewer;
import fr.ixsario.bean.AbstractBean;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;

import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

/**
 * Bean for the datafitter action panel.
 */
public class Action extends AbstractBean {

    /**
     * The start button viewer.
     */
    private SimpleCommandButtonViewer startButtonViewer = null;

    /**
     * Information about the start button.
     */
    protected final static String startInfo = Messages.getString("Action.START_INFO");

    /**
     * The color used for the border title.
     */
    protected final static Color titleColor = new Color(50, 50, 150);

    /**
     * The color used for the border line.
     */
    protected final static Color borderColor = new Color(200, 200, 255);

    /**
     * The constructor.
     */
    public Action() {
	// The button is laid out here before any device is known, so it has no command model until
	// refreshGUI runs.
	initialize();
    }

    /**
     * Initialize the panel.
     */
    private void initialize() {
	// A single cell at (0,0) with weightx 1 and horizontal fill lets the button stretch across the
	// panel width while keeping its preferred height, and the 5-pixel insets keep it clear of the
	// titled border.
	GridBagConstraints gridBagConstraints = new GridBagConstraints();
	gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
	gridBagConstraints.gridx = 0;
	gridBagConstraints.gridy = 0;
	gridBagConstraints.weightx = 1.0D;
	gridBagConstraints.weighty = 0.0D;
	gridBagConstraints.insets = new Insets(5, 5, 5, 5);

	setLayout(new GridBagLayout());
	setSize(new Dimension(171, 42));
	add(getStartButtonViewer(), gridBagConstraints);

	setBorder(new TitledBorder(new LineBorder(borderColor, 1), Messages.getString("Action.BORDER_TITLE"),
		TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.BOLD, 12),
		titleColor));
    }

    @Override
    protected void clearGUI() {
    }

    @Override
    protected void onConnectionError() {
    }

    @Override
    protected void refreshGUI() throws ConnectionException, DevFailed {
	// Without both a device and an attribute list nothing is bound. The body holds the
	// attributeList monitor, so it does not interleave with other code that synchronizes on that
	// list.
	if ((device != null) && (attributeList != null)) {
	    synchronized (attributeList) {
		// The command is addressed as the device name plus "/StartFit", so a device named "a/b/c"
		// gives "a/b/c/StartFit", which is then resolved through the ATK command factory.
		String commandName = device.getName() + "/StartFit";
		ICommand com = CommandFactory.getInstance().getCommand(commandName);
		startButtonViewer.setCommandModel(com);
		// The button is enabled only while the command is not listed as unsupported.
		startButtonViewer.setEnabled(!unsupportedCommands.contains("StartFit"));
		revalidate();
		repaint();
	    }
	}
    }

    /**
     * Return the Start Button viewer
     * 
     * @return the Start Button viewer
     */
    private SimpleCommandButtonViewer getStartButtonViewer() {
	// Lazy creation. initialize calls this first, so startButtonViewer is non-null by the time
	// refreshGUI dereferences it.
	if (startButtonViewer == null) {
	    startButtonViewer = new SimpleCommandButtonViewer();
	    startButtonViewer.setToolTipText(startInfo);
	}
	return startButtonViewer;
    }

    @Override
    public void setUnsupportedAttributes(ArrayList<String> unsupportedAttributes) {
	// The superclass stores the new list before refreshGUI reads it. Exceptions are printed and
	// swallowed, so the panel keeps whatever state the refresh reached.
	super.setUnsupportedAttributes(unsupportedAttributes);
	try {
	    refreshGUI();
	} catch (ConnectionException e) {
	    e.printStackTrace();
	} catch (DevFailed e) {
	    e.printStackTrace();
	}
    }

    @Override
    public void setUnsupportedCommands(ArrayList<String> unsupportedCommands) {
	// The new command list is stored first so that the refresh recomputes the button's enabled
	// state from it. Failures are printed rather than propagated to the caller.
	super.setUnsupportedCommands(unsupportedCommands);
	try {
	    refreshGUI();
	} catch (ConnectionException e) {
	    e.printStackTrace();
	} catch (DevFailed e) {
	    e.printStackTrace();
	}
    }
}
