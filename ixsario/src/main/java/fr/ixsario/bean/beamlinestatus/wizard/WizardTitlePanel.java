/*
 * Draws the heading of a wizard step: a bold title label on gray with a separator under it, in a
 * BorderLayout; being package-private, it is usable only within this package.
 */
package fr.ixsario.bean.beamlinestatus.wizard;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.border.EmptyBorder;

/**
 * The gray title of a wizard step, over a separator
 * 
 */
class WizardTitlePanel extends JPanel {

	private static final long serialVersionUID = 1L;

	WizardTitlePanel(String title) {
		super(new BorderLayout());
		this.setBackground(java.awt.Color.gray);
		JLabel textLabel = new JLabel(title);
		textLabel.setBackground(java.awt.Color.gray);
		textLabel.setFont(new java.awt.Font("MS Sans Serif", java.awt.Font.BOLD, 14));
		textLabel.setBorder(new EmptyBorder(new java.awt.Insets(10, 10, 10, 10)));
		// Without setOpaque the label's gray background would not be painted.
		textLabel.setOpaque(true);
		this.add(textLabel, java.awt.BorderLayout.CENTER);
		this.add(new JSeparator(), java.awt.BorderLayout.SOUTH);
	}
}
