/*
 * Builds the data-entry form: a gray title bar on top and a GridBag content area holding an
 * instruction row, a beamline code field and a multi-line emergency stop area. Each component is
 * created lazily by its getter, so repeated calls return the same instance. The two
 * package-private getters let the wizard descriptor read and write the field contents without
 * other access to the panel.
 */
package fr.ixsario.bean.beamlinestatus.wizard;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

/**
 * Panel to get beamline code and emergency stop property
 * 
 */
public class DeviceDataPanel extends JPanel {

	private static final long serialVersionUID = 1L;
	private JPanel titlePanel = null;
	private JLabel textLabel = null;
	private JLabel iconLabel = null;

	private JPanel contentPanel = null;
	private JSeparator jSeparator = null;
	// Code of the beamline
	private JLabel beamlineCodeLabel = null;
	private JTextField beamlineCodeTextField = null;
	// The devices that must be shutted down
	private JLabel propertyLabel = null;
	private JTextArea propertyTextPane = null;
	private JLabel commentLabel = null;

	/**
	 * This is the default constructor
	 */
	public DeviceDataPanel() {
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		// BorderLayout gives the title its preferred height and all remaining space to the content
		// area.
		this.setSize(300, 200);
		this.setLayout(new BorderLayout());
		this.add(getTitlePanel(), java.awt.BorderLayout.NORTH);
		this.add(getContentPanel(), java.awt.BorderLayout.CENTER);
	}

	/**
	 * This method initializes titlePanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getTitlePanel() {
		if (titlePanel == null) {
			iconLabel = new JLabel();
			iconLabel.setText("");
			textLabel = new JLabel();
			titlePanel = new JPanel();
			titlePanel.setBackground(java.awt.Color.gray);
			textLabel.setBackground(java.awt.Color.gray);
			textLabel.setFont(new java.awt.Font("MS Sans Serif", java.awt.Font.BOLD, 14));
			textLabel.setText("Setting information");
			// The 10-pixel empty border pads the title text on all four sides.
			textLabel.setBorder(new EmptyBorder(new java.awt.Insets(10, 10, 10, 10)));
			// JLabel is transparent by default, so it must be opaque for its gray background to be
			// painted.
			textLabel.setOpaque(true);
			titlePanel.setLayout(new BorderLayout());
			titlePanel.add(textLabel, java.awt.BorderLayout.CENTER);
			titlePanel.add(iconLabel, java.awt.BorderLayout.EAST);
			titlePanel.add(getJSeparator(), java.awt.BorderLayout.SOUTH);
		}
		return titlePanel;
	}

	/**
	 * This method initializes jSeparator
	 * 
	 * @return javax.swing.JSeparator
	 */
	private JSeparator getJSeparator() {
		if (jSeparator == null) {
			jSeparator = new JSeparator();
		}
		return jSeparator;
	}

	/**
	 * This method initializes contentPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getContentPanel() {
		if (contentPanel == null) {
			// /////////////////
			// Construct the contents
			// The constraints
			// Comments
			GridBagConstraints commentConstraints = new GridBagConstraints();
			// The instruction label spans the three grid columns in row 0, above both input rows.
			commentConstraints.gridx = 0;
			commentConstraints.gridwidth = 3;
			commentConstraints.fill = GridBagConstraints.BOTH;
			commentConstraints.gridy = 0;
			// Create the Comments
			commentLabel = new JLabel();
			commentLabel.setText("<html><pre>Please set the following information needed to create BeamlineStatus Device</pre></html>");

			// The propertyText
			GridBagConstraints propertyTextConstraints = new GridBagConstraints();
			propertyTextConstraints.fill = GridBagConstraints.BOTH;
			// Rows 2 and 3 and column 2 are used; GridBagLayout gives no space to the unused row 1
			// and column 1, so the labels sit directly beside their inputs.
			propertyTextConstraints.gridy = 3;
			// Weight 1.0 in both directions makes the text area take all spare width and height,
			// while the code field below only stretches horizontally.
			propertyTextConstraints.weightx = 1.0;
			propertyTextConstraints.weighty = 1.0;
			propertyTextConstraints.gridx = 2;
			// The property
			GridBagConstraints propertyLabelConstraints = new GridBagConstraints();
			propertyLabelConstraints.gridx = 0;
			// Anchored NORTH so the label stays level with the top of the tall text area instead
			// of centering beside it.
			propertyLabelConstraints.anchor = GridBagConstraints.NORTH;
			propertyLabelConstraints.gridy = 3;
			// Create the propertyLabel
			propertyLabel = new JLabel();
			propertyLabel.setText("Emergency Stop");
			

			// The constraint for the beamlineCodeTextfield
			GridBagConstraints beamlineCodeTextConstraints = new GridBagConstraints();
			beamlineCodeTextConstraints.fill = GridBagConstraints.HORIZONTAL;
			beamlineCodeTextConstraints.gridy = 2;
			beamlineCodeTextConstraints.weightx = 1.0;
			beamlineCodeTextConstraints.gridx = 2;
			// The constraints of label for beamlineCode
			GridBagConstraints beamlineCodeLabelConstraints = new GridBagConstraints();
			beamlineCodeLabelConstraints.gridx = 0;
			beamlineCodeLabelConstraints.gridy = 2;
			// The beamline code
			beamlineCodeLabel = new JLabel();
			beamlineCodeLabel.setText("Beamline Code");

			// Add it all to the contentPanel
			 contentPanel = new JPanel();
			contentPanel.setLayout(new GridBagLayout());
			contentPanel.add(beamlineCodeLabel, beamlineCodeLabelConstraints);
			contentPanel.add(getBeamlineCodeTextField(), beamlineCodeTextConstraints);
			contentPanel.add(propertyLabel, propertyLabelConstraints);
			contentPanel.add(getPropertyTextPane(), propertyTextConstraints);
			// The order of adding doesn't matter; each component's place comes only from its
			// constraints.
			contentPanel.add(commentLabel, commentConstraints);
		}
		return contentPanel;
	}

	/**
	 * This method initializes beamlineCodeTextField
	 * 
	 * @return javax.swing.JTextField
	 */
	JTextField getBeamlineCodeTextField() {
		if (beamlineCodeTextField == null) {
			beamlineCodeTextField = new JTextField();
			beamlineCodeTextField
					.setToolTipText("This is the code of your beamline (i.e I06-C, D13-1, ...");
		}
		return beamlineCodeTextField;
	}

	/**
	 * This method initializes propertyTextPane
	 * 
	 * @return javax.swing.JTextArea
	 */
	JTextArea getPropertyTextPane() {
		if (propertyTextPane == null) {
			propertyTextPane = new JTextArea();
			propertyTextPane.setBorder(javax.swing.BorderFactory
					.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
			// The tooltip uses HTML with a pre block so its newlines display as line breaks; it
			// describes the one-entry-per-line format that setEmergencyProperty splits apart.
			StringBuffer html = new StringBuffer("<html>");
			html.append("<pre>");
			html.append("Put here the device Class\n");
			html.append("that you want to control\n");
			html.append("in this format :\n");
			html.append("DeviceClass:CommandName\n");
			html.append("i.e Scan:Abort\n\n");
			html.append("The order is very important\n");
			html.append("You must define high level device first\n");
			html.append("</pre>");
			html.append("</html>");

			propertyTextPane.setToolTipText(html.toString());
		}
		return propertyTextPane;
	}

}
