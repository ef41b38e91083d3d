package fr.ixsario.bean.beamlinestatus.wizard;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * Panel showing the progress of the device creation
 * 
 */
public class DeviceCreationPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private JPanel contentPanel = null;
	// The current step
	private JLabel progressLabel = null;
	private JProgressBar progressBar = null;

	/**
	 * This is the default constructor
	 */
	public DeviceCreationPanel() {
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
		this.add(new WizardTitlePanel("Device creation"), java.awt.BorderLayout.NORTH);
		this.add(getContentPanel(), java.awt.BorderLayout.CENTER);
	}

	/**
	 * This method initializes contentPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getContentPanel() {
		if (contentPanel == null) {
			// The step text on row 0, the bar below it, both as wide as the panel
			GridBagConstraints labelConstraints = new GridBagConstraints();
			labelConstraints.gridy = 0;
			labelConstraints.fill = GridBagConstraints.HORIZONTAL;
			labelConstraints.weightx = 1.0;
			labelConstraints.insets = new java.awt.Insets(10, 10, 5, 10);
			GridBagConstraints barConstraints = new GridBagConstraints();
			barConstraints.gridy = 1;
			barConstraints.fill = GridBagConstraints.HORIZONTAL;
			barConstraints.weightx = 1.0;
			barConstraints.insets = new java.awt.Insets(5, 10, 10, 10);
			progressLabel = new JLabel();
			contentPanel = new JPanel();
			contentPanel.setLayout(new GridBagLayout());
			contentPanel.add(progressLabel, labelConstraints);
			contentPanel.add(getProgressBar(), barConstraints);
		}
		return contentPanel;
	}

	/**
	 * This method initializes progressBar
	 * 
	 * @return javax.swing.JProgressBar
	 */
	private JProgressBar getProgressBar() {
		if (progressBar == null) {
			progressBar = new JProgressBar(0, 100);
			progressBar.setStringPainted(true);
		}
		return progressBar;
	}

	/**
	 * Sets the progress, from 0 to 100. May be called from any thread.
	 */
	public void setProgressValue(final int value) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				progressBar.setValue(value);
			}
		});
	}

	/**
	 * Sets the text of the current step. May be called from any thread.
	 */
	public void setProgressText(final String text) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				progressLabel.setText(text);
			}
		});
	}

}
