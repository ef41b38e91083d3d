/*
 * Builds the wizard's first step: a WizardTitlePanel heading in the north and, in the center, a
 * padded HTML label listing what the deployment will do. The constructor runs initialize once,
 * which adds both parts; the label is created lazily by getContentLabel.
 */
package fr.ixsario.bean.beamlinestatus.wizard;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * First wizard panel: tells what the wizard will do
 * 
 */
public class IntroductionPanel extends JPanel {

	private static final long serialVersionUID = 1L;
	private JLabel contentLabel = null;

	/**
	 * This is the default constructor
	 */
	public IntroductionPanel() {
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		this.setLayout(new BorderLayout());
		this.add(new WizardTitlePanel("Welcome to the BeamlineStatus Wizard"), java.awt.BorderLayout.NORTH);
		this.add(getContentLabel(), java.awt.BorderLayout.CENTER);
	}

	/**
	 * This method initializes contentLabel
	 * 
	 * @return javax.swing.JLabel
	 */
	private JLabel getContentLabel() {
		// The null check creates the label on the first call only; later calls return that same
		// instance, so it keeps its text and border.
		if (contentLabel == null) {
			contentLabel = new JLabel();
			contentLabel.setBorder(new EmptyBorder(new java.awt.Insets(10, 10, 10, 10)));
			contentLabel.setText("<html>This wizard deploys a BeamlineStatus device for your beamline:"
					+ "<ul><li>it creates the device in the Tango database,</li>"
					+ "<li>writes its EmergencyStop property (the commands sent on an emergency stop),</li>"
					+ "<li>registers its server on this host and starts it through the Starter.</li></ul>"
					+ "Press Next to continue.</html>");
		}
		return contentLabel;
	}

}
