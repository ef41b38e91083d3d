/*
 * Shows one stop button bound to a device: pressing it sends the EmergencyStop command, and the
 * device's devicesUnderEmergency string-spectrum attribute is listed in the button tooltip. The
 * state field is shared by the click handler, the attribute listener and paint, which draws a
 * marker in the button's bottom-right corner for warning or failed. refreshGUI attaches both
 * listeners, and clearGUI detaches the attribute listener by fetching the same attribute by name
 * again. main looks up BeamlineStatus devices and shows the first one in an application window, or
 * a label if none is found.
 */
package fr.ixsario.bean.beamlinestatus;

import fr.esrf.Tango.DevFailed;
import fr.esrf.TangoApi.CommunicationFailed;
import fr.esrf.tangoatk.core.AttributeStateEvent;
import fr.esrf.tangoatk.core.ConnectionException;
import fr.esrf.tangoatk.core.ErrorEvent;
import fr.esrf.tangoatk.core.IStringSpectrum;
import fr.esrf.tangoatk.core.IStringSpectrumListener;
import fr.esrf.tangoatk.core.StringSpectrumEvent;
import fr.ixsario.application.SoleilApplication;
import fr.ixsario.bean.AbstractBean;
import fr.ixsario.tango.util.TangoExceptionUtilities;
import fr.ixsario.util.SoleilUtilities;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.WindowConstants;
import javax.swing.border.MatteBorder;

public class EmergencyStop extends AbstractBean {
	/**
	 * normal follows a successful command or a new attribute value; warning follows a device error
	 * or an attribute read error; failed follows a command that could not reach the device.
	 */
	public enum State {
		normal, warning, failed;
	}

	private State state = State.normal;

	private class EmergencyButton extends JButton {
		@Override
		public void paint(Graphics g) {
			super.paint(g);
			// The marker is painted after super.paint so it sits on top of the button; for a
			// 100-pixel-wide button and a 16-pixel icon, x is 100 - (16 + 2) = 82.
			switch (state) {
			case warning:
				warningIcon.paintIcon(this, g, getWidth() - (warningIcon.getIconWidth() + MARKER_MARGIN),
						getHeight() - (warningIcon.getIconHeight() + MARKER_MARGIN));
				break;
			case failed:
				failedIcon.paintIcon(this, g, getWidth() - (failedIcon.getIconWidth() + MARKER_MARGIN),
						getHeight() - (failedIcon.getIconHeight() + MARKER_MARGIN));
				break;
			default:
				break;
			}
		}
	}

	// Some useful GUI component
	private EmergencyButton stopButton = null;
	/**
	 * Default color
	 */
	protected Color defaultBackground;

	// Icon used
	protected Icon normalIcon = null;
	protected Icon warningIcon = null;
	protected Icon failedIcon = null;
	/**
	 * Kept as a field so clearGUI can remove the same listener instance that refreshGUI
	 * registered.
	 */
	private IStringSpectrumListener devicesUnderEmergency;

	// Distance between the state marker and the button's bottom-right corner
	private static final int MARKER_MARGIN = 2;

	/**
	 * EmergencyStop constructor.
	 */
	public EmergencyStop() {
		// Grab the icon
		if (ICON_BUNDLE != null) {
			// The icons are looked up only when a bundle exists; otherwise they stay null and
			// getJButton falls back to a text label.
			this.normalIcon = ICON_BUNDLE.getIcon("beamline.emergency.stop");
			this.warningIcon = ICON_BUNDLE.getIcon("beamline.emergency.marker.warning");
			this.failedIcon = ICON_BUNDLE.getIcon("beamline.emergency.marker.failed");
		}
		this.initialize();
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		this.setSize(new Dimension(122, 115));
		this.add(getJButton(), null);
	}

	@Override
	protected void clearGUI() {
		try {
			IStringSpectrum spectrum;
			// Adding the same attribute name again returns its spectrum so the listener can be
			// removed; a ConnectionException is only printed.
			spectrum = (IStringSpectrum) this.attributeList.add(this.device.get_name() + "/" + "devicesUnderEmergency");
			spectrum.removeListener(devicesUnderEmergency);
		} catch (ConnectionException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onConnectionError() {
	}

	@Override
	protected void refreshGUI() throws ConnectionException, DevFailed {
		this.initStopButton();
		// Add the listener
		this.stopButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					// The catch order matters: CommunicationFailed is the narrower DevFailed, so
					// an unreachable device gives failed while any other device error gives
					// warning.
					device.command_inout("EmergencyStop");
					state = State.normal;
				} catch (CommunicationFailed ex) {
					state = State.failed;
					stopButton.setToolTipText(TangoExceptionUtilities.getHtmlMessage(ex));
					ex.printStackTrace();
				} catch (DevFailed ex) {
					state = State.warning;
					stopButton.setToolTipText(TangoExceptionUtilities.getHtmlMessage(ex));
					ex.printStackTrace();
				}
			}
		});

		// Create a devices under emergency listener
		devicesUnderEmergency = new IStringSpectrumListener() {
			// Last spectrum shown in the tooltip; null makes the next value rebuild the tooltip
			// even if it is unchanged.
			String[] oldValue = null;

			public void stateChange(AttributeStateEvent e) {
				// Ignore it
			}

			public void errorChange(ErrorEvent evt) {
				// A read error never replaces a failed state, so the marker from a failed command
				// stays visible.
				if (state != State.failed) {
					stopButton.setToolTipText("<html>Can't give you more information<br>Attribute devicesUnderEmergency doesn't respond !!!</html>");
					state = State.warning;
					oldValue = null;
					stopButton.repaint();
				}
			}

			public void stringSpectrumChange(StringSpectrumEvent e) {
				String[] newValue = e.getValue();
				// Arrays.equals compares element by element, so an identical spectrum skips the
				// rebuild and repaint; for example {"A", "B"} becomes "<html>A<br>B<br></html>",
				// and an empty array gives "<html></html>".
				if (!Arrays.equals(oldValue, newValue)) {
					// Build the message from result
					String results[] = e.getValue();
					StringBuffer buff = new StringBuffer();
					// Start the html mode
					buff.append("<html>");
					for (int i = 0; i < results.length; i++) {
						buff.append(results[i]);
						// Add a carriage return
						buff.append("<br>");
					}
					// End the html mode
					buff.append("</html>");
					stopButton.setToolTipText(buff.toString());
					// A fresh value clears any warning or failed marker.
					state = State.normal;
					oldValue = newValue;
					stopButton.repaint();
				}
			}
		};

		// Add the listener
		IStringSpectrum spectrum;
		spectrum = (IStringSpectrum) this.attributeList.add(this.device.get_name() + "/" + "devicesUnderEmergency");
		spectrum.addListener(devicesUnderEmergency);
	}

	/**
	 * This method initializes this component's stop button
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJButton() {
		// Created lazily so the constructor and refreshGUI share one button; defaultBackground is
		// captured before the border or icon changes its look.
		if (stopButton == null) {
			stopButton = new EmergencyButton();
			defaultBackground = stopButton.getBackground();
			if (ICON_BUNDLE != null) {
				Icon warning = ICON_BUNDLE.getIcon("beamline.emergency.warning");
				// An icon matte border tiles the icon in an 8-pixel frame on each side.
				MatteBorder border = BorderFactory.createMatteBorder(8, 8, 8, 8, warning);
				stopButton.setBorder(border);
				stopButton.setIcon(normalIcon);
			} else {
				stopButton.setText("STOP ALL");
			}
		}
		return stopButton;
	}

	private void initStopButton() {
	}

	static public void main(String[] args) {
		SoleilApplication app = new SoleilApplication();

		// Get the devices from class BeamlineStatus
		String result[] = null;
		try {
			result = SoleilUtilities.getDevicesFromClass("BeamlineStatus");
		} catch (DevFailed e) {
			e.printStackTrace();
			for (int i = 0; i < e.errors.length; i++) {
				System.err.println(e.errors[i].desc);
				System.err.println(e.errors[i].origin);
				System.err.println(e.errors[i].reason);
				System.err.println(e.errors[i].severity);
			}
		}
		JComponent component = null;

		// A failed lookup leaves result null, so both an error and an empty list show the label.
		if ((result == null) || (result.length == 0))
			component = new JLabel("No BeamlineStatus found");
		else {
			EmergencyStop stop = new EmergencyStop();
			// Only the first BeamlineStatus device is used when several exist.
			stop.setModel(result[0]);
			component = stop;
		}

		app.getContentPane().add(component);
		app.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		app.setVisible(true);
	}
}
