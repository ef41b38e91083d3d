/*
 * Builds a Swing panel that shows three string attributes of a Tango device, named X, Y and sigma.
 * Each sits on its own row with a centered label, a read-only viewer and an editor. The
 * constructor creates and lays out every widget once. refreshGUI later binds each row to the
 * attribute named by the device name plus a fixed suffix, adding that name to the shared attribute
 * list when it is absent. setUnsupportedAttributes hands over a list of names and refreshes at
 * once, which is how rows get disabled or hidden.
 */
package fr.ixsario.bean.datafitter;

import fr.esrf.Tango.DevFailed;
import fr.esrf.tangoatk.core.ConnectionException;
import fr.esrf.tangoatk.core.IStringScalar;
import fr.esrf.tangoatk.widget.attribute.SimpleScalarViewer;
import fr.esrf.tangoatk.widget.attribute.StringScalarEditor;
import fr.ixsario.bean.AbstractBean;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

public class Proxy extends AbstractBean {

	
	// X
	private JLabel xLabel = null;
	/**
	 * Created by getXWrite when initialize first calls it; refreshGUI uses this field directly and
	 * relies on the constructor having run.
	 */
	private StringScalarEditor xWrite = null;
	private SimpleScalarViewer xRead = null;
	/**
	 * Tooltip text shared by the X label, viewer and editor, read through Messages once when the
	 * class is loaded.
	 */
	protected static final String xInfo = Messages.getString("Proxy.X_INFO");
	protected static final String xTitle = Messages.getString("Proxy.X_TITLE");
	
	// Y
	private JLabel yLabel = null;
	private StringScalarEditor yWrite = null;
	private SimpleScalarViewer yRead = null;
	protected static final String yInfo = Messages.getString("Proxy.Y_INFO");
	protected static final String yTitle = Messages.getString("Proxy.Y_TITLE");
	
	// SIGMA
	private JLabel sigmaLabel = null;
	private StringScalarEditor sigmaWrite = null;
	private SimpleScalarViewer sigmaRead = null;
	protected static final String sigmaInfo = Messages.getString("Proxy.SIGMA_INFO");
	protected static final String sigmaTitle = Messages.getString("Proxy.SIGMA_TITLE");

	/**
	 * Border colors: dark blue title text over a light blue one-pixel line.
	 */
	protected static final Color titleColor = new Color(50,50,150);
	protected static final Color borderColor = new Color(200, 200, 255);

	
	/**
	 * Default constructor.
	 */
	public Proxy() {
		super();
		// Builds every widget during construction, so the fields refreshGUI touches are never null
		// once the object exists.
		initialize();
	}

	private void initialize() {
		//sigma
		sigmaLabel = new JLabel();
		sigmaLabel.setHorizontalAlignment(SwingConstants.CENTER);
		sigmaLabel.setText(sigmaTitle);
		sigmaLabel.setToolTipText(sigmaInfo);
		//Y
		yLabel = new JLabel();
		yLabel.setHorizontalAlignment(SwingConstants.CENTER);
		yLabel.setText(yTitle);
		yLabel.setToolTipText(yInfo);
		//X
		xLabel = new JLabel();
		xLabel.setHorizontalAlignment(SwingConstants.CENTER);
		xLabel.setText(xTitle);
		xLabel.setToolTipText(xInfo);
		
		// layout
		GridBagLayout proxyPanelLayout = new GridBagLayout();
		// X
		GridBagConstraints xLabelConstraints = new GridBagConstraints();
		// The grid has three columns (label 0, viewer 1, editor 2) and three rows (X 0, Y 1, sigma
		// 2). No weights are set, so columns keep their preferred widths rather than sharing any
		// extra panel space.
		xLabelConstraints.fill = GridBagConstraints.HORIZONTAL;
		xLabelConstraints.gridx = 0;
		xLabelConstraints.gridy = 0;
		GridBagConstraints xReadConstraints = new GridBagConstraints();
		xReadConstraints.fill = GridBagConstraints.HORIZONTAL;
		xReadConstraints.gridx = 1;
		xReadConstraints.gridy = 0;
		GridBagConstraints xWriteConstraints = new GridBagConstraints();
		xWriteConstraints.fill = GridBagConstraints.HORIZONTAL;
		xWriteConstraints.gridx = 2;
		xWriteConstraints.gridy = 0;
		// Y
		GridBagConstraints yLabelConstraints = new GridBagConstraints();
		yLabelConstraints.fill = GridBagConstraints.HORIZONTAL;
		yLabelConstraints.gridx = 0;
		yLabelConstraints.gridy = 1;
		GridBagConstraints yReadConstraints = new GridBagConstraints();
		yReadConstraints.fill = GridBagConstraints.BOTH;
		yReadConstraints.gridx = 1;
		yReadConstraints.gridy = 1;
		GridBagConstraints yWriteConstraints = new GridBagConstraints();
		yWriteConstraints.fill = GridBagConstraints.HORIZONTAL;
		yWriteConstraints.gridx = 2;
		yWriteConstraints.gridy = 1;
		// Sigma
		GridBagConstraints sigmaLabelConstraints = new GridBagConstraints();
		sigmaLabelConstraints.fill = GridBagConstraints.HORIZONTAL;
		sigmaLabelConstraints.gridx = 0;
		sigmaLabelConstraints.gridy = 2;
		GridBagConstraints sigmaReadConstraints = new GridBagConstraints();
		sigmaReadConstraints.fill = GridBagConstraints.BOTH;
		sigmaReadConstraints.gridx = 1;
		sigmaReadConstraints.gridy = 2;
		GridBagConstraints sigmaWriteConstraints = new GridBagConstraints();
		sigmaWriteConstraints.fill = GridBagConstraints.HORIZONTAL;
		sigmaWriteConstraints.gridx = 2;
		sigmaWriteConstraints.gridy = 2;
		
		
		this.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
		this.setLayout(proxyPanelLayout);
		this.add(xLabel, xLabelConstraints);
		// These getter calls are the first ones, so they create the viewer and editor and store
		// them in their fields before any refresh.
		this.add(getXRead(), xReadConstraints);
		this.add(getXWrite(), xWriteConstraints);
		this.add(yLabel, yLabelConstraints);
		this.add(getYRead(), yReadConstraints);
		this.add(getYWrite(), yWriteConstraints);
		this.add(sigmaLabel, sigmaLabelConstraints);
		this.add(getSigmaRead(), sigmaReadConstraints);
		this.add(getSigmaWrite(), sigmaWriteConstraints);
		// Replaces the empty border set just above with a titled line border in the class colors.
		this.setBorder(new TitledBorder(new LineBorder(borderColor, 1),
				Messages.getString("Proxy.BORDER_TITLE"), TitledBorder.DEFAULT_JUSTIFICATION,
				TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.BOLD, 12),
				titleColor));
	}

	/*-----------------------------------------------*/
	/*--------------- GUI MANAGEMENT -----------------*/
	/*-----------------------------------------------*/
	@Override
	protected void clearGUI() {
	}

	/**
	 * This method and clearGUI are both empty, so a connection error or a clear leaves the widgets
	 * and their models as they are.
	 */
	@Override
	protected void onConnectionError() {
	}

	@Override
	protected void refreshGUI() throws ConnectionException, DevFailed {
		// Does nothing until both the device and the attribute list exist; a later call binds all
		// three rows.
		if (device != null && attributeList != null) {
			// Holding the list's lock makes each lookup-then-add a single step for any other code
			// locking the same list, so two refreshes cannot both find a name missing and add it.
			synchronized (attributeList) {
				// X VALUE
				String attributeName = device.getName()
				+ "/deviceAttributeNameX";
				// The full name is the device name, a slash and the suffix; a device named a/b/c
				// gives a/b/c/deviceAttributeNameX. When get returns null, the result of add is
				// used instead.
				IStringScalar stringScalar = (IStringScalar) attributeList
						.get(attributeName);
				if (stringScalar == null) {
					stringScalar = (IStringScalar) attributeList
					.add(attributeName);
				}
				// Editor and viewer get the same model, so both widgets work on one attribute.
				xWrite.setModel(stringScalar);
				xRead.setModel(stringScalar);
				// Unsupported names are matched without the device prefix. Each refresh disables
				// and hides the widgets of the listed names and enables and shows the others.
				xRead.setEnabled(!unsupportedAttributes.contains("deviceAttributeNameX"));
				xWrite.setVisible(!unsupportedAttributes.contains("deviceAttributeNameX"));
				
				// Y VALUE
				attributeName = device.getName()
				+ "/deviceAttributeNameY";
				stringScalar = (IStringScalar) attributeList
				.get(attributeName);
				if (stringScalar == null) {
					stringScalar = (IStringScalar) attributeList
					.add(attributeName);
				}
				yWrite.setModel(stringScalar);
				yRead.setModel(stringScalar);
				yRead.setEnabled(!unsupportedAttributes.contains("deviceAttributeNameY"));
				yWrite.setVisible(!unsupportedAttributes.contains("deviceAttributeNameY"));
				
				// SIGMA VALUE
				attributeName = device.getName()
				+ "/deviceAttributeNameSigma";
				stringScalar = (IStringScalar) attributeList
				.get(attributeName);
				if (stringScalar == null) {
					stringScalar = (IStringScalar) attributeList
					.add(attributeName);
				}
				sigmaRead.setModel(stringScalar);
				sigmaWrite.setModel(stringScalar);
				sigmaRead.setEnabled(!unsupportedAttributes.contains("deviceAttributeNameSigma"));
				sigmaWrite.setVisible(!unsupportedAttributes.contains("deviceAttributeNameSigma"));
				
				
				// Showing or hiding an editor can change row widths, so the layout is recomputed
				// before repainting.
				revalidate();
				repaint();
			}
		}
	}

	// X
	private StringScalarEditor getXWrite() {
		// Creates the editor only on the first call; later calls return the same instance, so no
		// second widget is ever built.
		if (xWrite == null) {
			xWrite = new StringScalarEditor();
			xWrite.setToolTipText(xInfo);
		}

		return xWrite;
	}
	
	/**
	 * Same lazy pattern as the editors: the first call creates the viewer and gives it the X
	 * tooltip, and later calls return it unchanged.
	 */
	private SimpleScalarViewer getXRead() {
		if (xRead == null) {
			xRead = new SimpleScalarViewer();
			xRead.setToolTipText(xInfo);
		}

		return xRead;
	}
	
	// Y
	private StringScalarEditor getYWrite() {
		if (yWrite == null) {
			yWrite = new StringScalarEditor();
			yWrite.setToolTipText(yInfo);
		}
		
		return yWrite;
	}
	
	private SimpleScalarViewer getYRead() {
		if (yRead == null) {
			yRead = new SimpleScalarViewer();
			yRead.setToolTipText(yInfo);
		}

		return yRead;
	}
	
	// SIGMA
	private StringScalarEditor getSigmaWrite() {
		if (sigmaWrite == null) {
			sigmaWrite = new StringScalarEditor();
			sigmaWrite.setToolTipText(sigmaInfo);
		}

		return sigmaWrite;
	}
	
	private SimpleScalarViewer getSigmaRead() {
		if (sigmaRead == null) {
			sigmaRead = new SimpleScalarViewer();
			sigmaRead.setToolTipText(sigmaInfo);
		}

		return sigmaRead;
	}
	
	
	@Override
	public void setUnsupportedAttributes(ArrayList<String> unsupportedAttributes) {
		// Passes the list to the parent class, then refreshes immediately so the enabled and
		// visible states follow it without waiting for another refresh.
		super.setUnsupportedAttributes(unsupportedAttributes);
		// Connection and device errors are printed and swallowed. The caller never sees them, and
		// the widgets keep whatever state a partial refresh left.
		try {
			refreshGUI();
		} catch (ConnectionException e) {
			e.printStackTrace();
		} catch (DevFailed e) {
			e.printStackTrace();
		}
	}
}
