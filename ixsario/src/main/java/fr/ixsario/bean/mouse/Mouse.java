/*
 * Shows a device's X and Y positions, each as a read-only viewer beside a wheel editor that can
 * change it, in a grid with Y on the top row and X below. The constructor only builds widgets.
 * refreshGUI binds them to the positionX and positionY attributes of the inherited device and
 * starts the inherited attribute list's refresher, so the device must be set before it runs.
 * clearGUI stops that refresher.
 */
package fr.ixsario.bean.mouse;

import fr.esrf.tangoatk.core.ConnectionException;
import fr.esrf.tangoatk.core.INumberScalar;
import fr.esrf.tangoatk.widget.attribute.NumberScalarWheelEditor;
import fr.esrf.tangoatk.widget.attribute.SimpleScalarViewer;
import fr.ixsario.bean.AbstractBean;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Bean Mouse.
 * 
 */
public class Mouse extends AbstractBean {
	private SimpleScalarViewer simpleScalarViewerMouseX;

	private SimpleScalarViewer simpleScalarViewerMouseY;

	private JLabel jLabelX;

	private JLabel jLabelY;

	private NumberScalarWheelEditor numberScalarWheelEditorMouseX;

	private NumberScalarWheelEditor numberScalarWheelEditorMouseY;

	/**
	 * Runs the bean with no model set, so the widgets appear unbound; the wrapping JPanel's
	 * default flow layout sizes the bean to its preferred 285 by 250.
	 */
	public static void main(String[] args) {
		JFrame frame = new JFrame();
		JPanel p = new JPanel();
		p.add(new Mouse());
		frame.setContentPane(p);
		frame.pack();
		frame.setVisible(true);

	}

	/**
	 * This setSize runs after initGUI and replaces the 389 by 319 size set there.
	 */
	public Mouse() {
		initGUI();
		setSize(285, 255);
	}

	/**
	 * Column 0 holds the letter labels, column 1 the viewers and column 2 the wheel editors, with
	 * row 0 for Y and row 1 for X. Any exception is printed and leaves the panel partly built.
	 */
	private void initGUI() {
		try {
			GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
			gridBagConstraints5.insets = new java.awt.Insets(0, 0, 0, 0);
			gridBagConstraints5.gridy = 1;
			gridBagConstraints5.gridx = 0;
			GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
			gridBagConstraints4.insets = new java.awt.Insets(0, 0, 0, 0);
			gridBagConstraints4.gridy = 0;
			gridBagConstraints4.gridx = 0;
			GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
			gridBagConstraints3.insets = new java.awt.Insets(5, 0, 5, 0);
			gridBagConstraints3.gridy = 1;
			gridBagConstraints3.ipadx = 0;
			gridBagConstraints3.ipady = 0;
			gridBagConstraints3.gridx = 2;
			GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			gridBagConstraints2.insets = new java.awt.Insets(5, 0, 5, 0);
			gridBagConstraints2.gridy = 0;
			gridBagConstraints2.ipadx = 0;
			gridBagConstraints2.ipady = 0;
			gridBagConstraints2.weightx = 1.0;
			gridBagConstraints2.gridx = 2;
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.insets = new java.awt.Insets(5, 0, 5, 0);
			gridBagConstraints1.gridy = 0;
			// ipadx 80 widens the viewer column past the viewers' 125-pixel preferred width, to
			// 205 in all; the X viewer's constraints do the same.
			gridBagConstraints1.ipadx = 80;
			gridBagConstraints1.ipady = 0;
			gridBagConstraints1.weightx = 1.0;
			gridBagConstraints1.fill = java.awt.GridBagConstraints.VERTICAL;
			gridBagConstraints1.gridx = 1;
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.insets = new java.awt.Insets(5, 0, 5, 0);
			gridBagConstraints.gridy = 1;
			gridBagConstraints.ipadx = 80;
			gridBagConstraints.ipady = 0;
			gridBagConstraints.fill = java.awt.GridBagConstraints.VERTICAL;
			gridBagConstraints.gridx = 1;
			setPreferredSize(new java.awt.Dimension(285, 250));
			setLayout(new GridBagLayout());
			setSize(new java.awt.Dimension(389, 319));
			/** Places SimpleScalarViewer of position horizontal */
			{
				simpleScalarViewerMouseX = new SimpleScalarViewer();
				simpleScalarViewerMouseX.setPreferredSize(new java.awt.Dimension(125, 45));
			}
			/** Places SimpleScalarViewer of position vertical */
			{
				simpleScalarViewerMouseY = new SimpleScalarViewer();
				simpleScalarViewerMouseY.setPreferredSize(new java.awt.Dimension(125, 45));
			}

			/** Places NumberScalarWheelEditor for vertical position */
			{
				numberScalarWheelEditorMouseY = new NumberScalarWheelEditor();

				numberScalarWheelEditorMouseY.setFont(new java.awt.Font("Lucida Bright", java.awt.Font.PLAIN, 16));
				numberScalarWheelEditorMouseY.setPreferredSize(new java.awt.Dimension(115, 55));
			}
			/** Places NumberScalarWheelEditor for horizontal position */
			{
				numberScalarWheelEditorMouseX = new NumberScalarWheelEditor();

				numberScalarWheelEditorMouseX.setFont(new java.awt.Font("Lucida Bright", java.awt.Font.PLAIN, 16));
				numberScalarWheelEditorMouseX.setPreferredSize(new java.awt.Dimension(115, 55));
			}
			/** X position label */
			{
				jLabelX = new JLabel();
				jLabelX.setText("X");
			}
			jLabelX.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 16));
			jLabelX.setPreferredSize(new java.awt.Dimension(15, 20));
			jLabelX.setLayout(null);
			/** Y position label */
			{
				jLabelY = new JLabel();
			}
			// Each widget's cell comes from the constraints object paired with it, not from the
			// order of these calls.
			add(simpleScalarViewerMouseX, gridBagConstraints);
			add(simpleScalarViewerMouseY, gridBagConstraints1);
			add(numberScalarWheelEditorMouseY, gridBagConstraints2);
			add(numberScalarWheelEditorMouseX, gridBagConstraints3);
			add(jLabelX, gridBagConstraints5);
			add(jLabelY, gridBagConstraints4);
			jLabelY.setText("Y");
			jLabelY.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 16));
			jLabelY.setPreferredSize(new java.awt.Dimension(15, 20));
			jLabelY.setLayout(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reverses the usual direction of add: the given panel receives this bean.
	 */
	public void add(JPanel p) {
		p.add(this);
	}

	public void setPanelVisible(boolean visible) {
		setVisible(visible);
	}

	/**
	 * Stops the refresher that refreshGUI starts.
	 */
	@Override
	protected void clearGUI() {
		this.attributeList.stopRefresher();
	}

	/**
	 * The attribute names are the device name plus /positionX or /positionY. One model object
	 * drives both the viewer and the editor of its axis, and the editor takes its format from the
	 * attribute. A non-numeric attribute would raise a ClassCastException, which this catch does
	 * not handle.
	 */
	@Override
	protected void refreshGUI() {
		try {

			/* binds horizontal position */
			INumberScalar modelX = (INumberScalar) attributeList.add(this.device.getName() + "/positionX");
			this.simpleScalarViewerMouseX.setModel(modelX);
			this.numberScalarWheelEditorMouseX.setModel(modelX);
			this.numberScalarWheelEditorMouseX.setFormat(modelX.getFormat());

			/* binds vertical position */
			INumberScalar modelY = (INumberScalar) attributeList.add(this.device.getName() + "/positionY");
			this.simpleScalarViewerMouseY.setModel(modelY);
			this.numberScalarWheelEditorMouseY.setModel(modelY);
			this.numberScalarWheelEditorMouseY.setFormat(modelY.getFormat());
		} catch (ConnectionException e) {
			e.printStackTrace();
		}
		// This runs even after a ConnectionException, so an X attribute added before a failure on
		// Y is still refreshed.
		this.attributeList.startRefresher();
	}

	/**
	 * Left empty, so a connection error changes nothing in the widgets and shows no message.
	 */
	@Override
	protected void onConnectionError() {
	}
}
