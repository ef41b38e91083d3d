/*
 * Shows numeric results of a fit in a two-column grid of labels and scalar viewers, and adapts
 * which rows are visible to a fitting-function-type string read from the device. initialize
 * creates every label, viewer and grid position, but adds only six rows and keeps the constraints
 * of the optional rows in fields. refreshGUI binds each viewer to an attribute named after the
 * device and subscribes this panel to the fittingFunctionType string attribute. Each new non-null
 * value of that string passes through stringScalarChange into updateDynamicFields, which adds or
 * removes the X(low)/X(high) rows and the background row. Each row keeps a fixed gridy, so a row
 * added back returns to its original place.
 */
package fr.ixsario.bean.datafitter;

import fr.esrf.Tango.DevFailed;
import fr.esrf.tangoatk.core.AttributeStateEvent;
import fr.esrf.tangoatk.core.ConnectionException;
import fr.esrf.tangoatk.core.ErrorEvent;
import fr.esrf.tangoatk.core.IAttribute;
import fr.esrf.tangoatk.core.INumberScalar;
import fr.esrf.tangoatk.core.IStringScalar;
import fr.esrf.tangoatk.core.IStringScalarListener;
import fr.esrf.tangoatk.core.StringScalarEvent;
import fr.esrf.tangoatk.widget.attribute.SimpleScalarViewer;
import fr.ixsario.bean.AbstractBean;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

/**
 * Implementing IStringScalarListener lets the panel register on the fittingFunctionType attribute.
 * Only string value changes have an effect; state and error events are ignored.
 */
public class Characteristics extends AbstractBean implements IStringScalarListener {

    /**
     * Position Label.
     */
    private JLabel positionLabel = null;

    /**
     * The Viewer for the position attribute.
     */
    private SimpleScalarViewer positionViewer = null;

    /**
     * Information about the position field.
     */
    protected final static String positionInfo = Messages.getString("Characteristics.POSITION_INFO");

    /**
     * Title4Viewer on position field.
     */
    protected final static String positionTitle = Messages.getString("Characteristics.POSITION_TITLE");

    /**
     * Width Label.
     */
    private JLabel widthLabel = null;

    /**
     * The Viewer for the width attribute.
     */
    private SimpleScalarViewer widthViewer = null;

    /**
     * Information about the width field.
     */
    protected final static String widthInfo = Messages.getString("Characteristics.WIDTH_INFO");

    /**
     * Title4Viewer on width field.
     */
    protected final static String widthTitle = Messages.getString("Characteristics.WIDTH_TITLE");

    /**
     * Height Label.
     */
    private JLabel heightLabel = null;

    /**
     * The Viewer for the height attribute.
     */
    private SimpleScalarViewer heightViewer = null;

    /**
     * Information about the height field.
     */
    protected final static String heightInfo = Messages.getString("Characteristics.HEIGHT_INFO");

    /**
     * Title4Viewer on height field.
     */
    protected final static String heightTitle = Messages.getString("Characteristics.HEIGHT_TITLE");

    /**
     * Background Label.
     */
    private JLabel backgroundLabel = null;

    /**
     * The Viewer for the background attribute.
     */
    private SimpleScalarViewer backgroundViewer = null;

    /**
     * Information about the background field.
     */
    protected final static String backgroundInfo = Messages.getString("Characteristics.BACKGROUND_INFO");

    /**
     * Title4Viewer on background field.
     */
    protected final static String backgroundTitle = Messages.getString("Characteristics.BACKGROUND_TITLE");

    /**
     * Half Width at Half Maximim Label.
     */
    private JLabel hwhmLabel = null;

    /**
     * The Viewer for the Half Width at Half Maximim attribute.
     */
    private SimpleScalarViewer hwhmViewer = null;

    /**
     * Information about the Half Width at Half Maximim field.
     */
    protected final static String hwhmInfo = Messages.getString("Characteristics.HWHM_INFO");

    /**
     * Title4Viewer on Half Width at Half Maximim field.
     */
    protected final static String hwhmTitle = Messages.getString("Characteristics.HWHM_TITLE");

    /**
     * Full Width at Half Maximim Label.
     */
    private JLabel fwhmLabel = null;

    /**
     * The Viewer for the Full Width at Half Maximim attribute.
     */
    private SimpleScalarViewer fwhmViewer = null;

    /**
     * Information about the Full Width at Half Maximim field.
     */
    protected final static String fwhmInfo = Messages.getString("Characteristics.FWHM_INFO");

    /**
     * Title4Viewer on Full Width at Half Maximim field.
     */
    protected final static String fwhmTitle = Messages.getString("Characteristics.FWHM_TITLE");

    /**
     * X(low) Label.
     */
    private JLabel xLowLabel = null;

    /**
     * The Viewer for the X(low) attribute.
     */
    private SimpleScalarViewer xLowViewer = null;

    /**
     * Information about the X(low) field.
     */
    protected final static String xLowInfo = Messages.getString("Characteristics.XLOW_INFO");

    /**
     * Title4Viewer on X(low) field.
     */
    protected final static String xLowTitle = Messages.getString("Characteristics.XLOW_TITLE");

    /**
     * X(high) Label.
     */
    private JLabel xHighLabel = null;

    /**
     * The Viewer for the X(high) attribute.
     */
    private SimpleScalarViewer xHighViewer = null;

    /**
     * Information about the X(high) field.
     */
    protected final static String xHighInfo = Messages.getString("Characteristics.XHIGH_INFO");

    /**
     * Title4Viewer on X(high) field.
     */
    protected final static String xHighTitle = Messages.getString("Characteristics.XHIGH_TITLE");

    /**
     * The substring searched for in the fitting function type. Any value containing it, checked
     * case-sensitively through String.contains, makes the X(low)/X(high) rows visible.
     */
    private final static String SIGMOID = "sigmoid";

    /**
     * The string attribute this panel is currently registered on. It is kept so that refreshGUI
     * can unregister from it before subscribing again.
     */
    private IStringScalar fittingFunctionType = null;

    /**
     * The last non-null fitting function type received. It is compared against each new event and
     * drives every decision in updateDynamicFields.
     */
    private String lastValue;

    /**
     * These constraints are fields, unlike those of the always-visible rows (local to initialize),
     * because updateDynamicFields re-adds these rows later at their original grid positions.
     */
    private GridBagConstraints xLowLabelConstraints = null;
    private GridBagConstraints xLowViewerConstraints = null;

    private GridBagConstraints xHighLabelConstraints = null;
    private GridBagConstraints xHighViewerConstraints = null;

    private GridBagConstraints backgroundLabelConstraints = null;
    private GridBagConstraints backgroundViewerConstraints = null;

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
    public Characteristics() {
	initialize();
    }

    /**
     * Initialize the panel.
     */
    private void initialize() {
	// lastValue must be non-null before any event arrives, since stringScalarChange compares
	// against it and updateDynamicFields calls contains and trim on it. Starting from "" also
	// means a first value that is itself "" triggers no layout update.
	lastValue = "";
	positionLabel = new JLabel();
	positionLabel.setHorizontalAlignment(SwingConstants.CENTER);
	positionLabel.setText(positionTitle);
	positionLabel.setToolTipText(positionInfo);
	widthLabel = new JLabel();
	widthLabel.setHorizontalAlignment(SwingConstants.CENTER);
	widthLabel.setText(widthTitle);
	widthLabel.setToolTipText(widthInfo);
	heightLabel = new JLabel();
	heightLabel.setHorizontalAlignment(SwingConstants.CENTER);
	heightLabel.setText(heightTitle);
	heightLabel.setToolTipText(heightInfo);
	backgroundLabel = new JLabel();
	backgroundLabel.setHorizontalAlignment(SwingConstants.CENTER);
	backgroundLabel.setText(backgroundTitle);
	backgroundLabel.setToolTipText(backgroundInfo);
	hwhmLabel = new JLabel();
	hwhmLabel.setHorizontalAlignment(SwingConstants.CENTER);
	hwhmLabel.setText(hwhmTitle);
	hwhmLabel.setToolTipText(hwhmInfo);
	fwhmLabel = new JLabel();
	fwhmLabel.setHorizontalAlignment(SwingConstants.CENTER);
	fwhmLabel.setText(fwhmTitle);
	fwhmLabel.setToolTipText(fwhmInfo);
	xLowLabel = new JLabel();
	xLowLabel.setHorizontalAlignment(SwingConstants.CENTER);
	xLowLabel.setText(xLowTitle);
	xLowLabel.setToolTipText(xLowInfo);
	xHighLabel = new JLabel();
	xHighLabel.setHorizontalAlignment(SwingConstants.CENTER);
	xHighLabel.setText(xHighTitle);
	xHighLabel.setToolTipText(xHighInfo);

	// Column 0 holds the labels at their natural width. Column 1 holds the viewers, whose weightx
	// of 1 gives them all extra horizontal space. Rows 0 to 7 are, in order, position, width,
	// height, background, hwhm, fwhm, xLow and xHigh.
	setLayout(new GridBagLayout());
	GridBagConstraints positionLabelConstraints = new GridBagConstraints();
	positionLabelConstraints.fill = GridBagConstraints.HORIZONTAL;
	positionLabelConstraints.gridx = 0;
	positionLabelConstraints.gridy = 0;
	GridBagConstraints positionViewerConstraints = new GridBagConstraints();
	positionViewerConstraints.fill = GridBagConstraints.HORIZONTAL;
	positionViewerConstraints.gridx = 1;
	positionViewerConstraints.gridy = 0;
	positionViewerConstraints.weightx = 1.0D;

	GridBagConstraints widthLabelConstraints = new GridBagConstraints();
	widthLabelConstraints.fill = GridBagConstraints.HORIZONTAL;
	widthLabelConstraints.gridx = 0;
	widthLabelConstraints.gridy = 1;
	GridBagConstraints widthViewerConstraints = new GridBagConstraints();
	widthViewerConstraints.fill = GridBagConstraints.HORIZONTAL;
	widthViewerConstraints.gridx = 1;
	widthViewerConstraints.gridy = 1;
	widthViewerConstraints.weightx = 1.0D;

	GridBagConstraints heightLabelConstraints = new GridBagConstraints();
	heightLabelConstraints.fill = GridBagConstraints.HORIZONTAL;
	heightLabelConstraints.gridx = 0;
	heightLabelConstraints.gridy = 2;
	GridBagConstraints heightViewerConstraints = new GridBagConstraints();
	heightViewerConstraints.fill = GridBagConstraints.HORIZONTAL;
	heightViewerConstraints.gridx = 1;
	heightViewerConstraints.gridy = 2;
	heightViewerConstraints.weightx = 1.0D;

	backgroundLabelConstraints = new GridBagConstraints();
	backgroundLabelConstraints.fill = GridBagConstraints.HORIZONTAL;
	backgroundLabelConstraints.gridx = 0;
	backgroundLabelConstraints.gridy = 3;
	backgroundViewerConstraints = new GridBagConstraints();
	backgroundViewerConstraints.fill = GridBagConstraints.HORIZONTAL;
	backgroundViewerConstraints.gridx = 1;
	backgroundViewerConstraints.gridy = 3;
	backgroundViewerConstraints.weightx = 1.0D;

	GridBagConstraints hwhmLabelConstraints = new GridBagConstraints();
	hwhmLabelConstraints.fill = GridBagConstraints.HORIZONTAL;
	hwhmLabelConstraints.gridx = 0;
	hwhmLabelConstraints.gridy = 4;
	GridBagConstraints hwhmViewerConstraints = new GridBagConstraints();
	hwhmViewerConstraints.fill = GridBagConstraints.HORIZONTAL;
	hwhmViewerConstraints.gridx = 1;
	hwhmViewerConstraints.gridy = 4;
	hwhmViewerConstraints.weightx = 1.0D;

	GridBagConstraints fwhmLabelConstraints = new GridBagConstraints();
	fwhmLabelConstraints.fill = GridBagConstraints.HORIZONTAL;
	fwhmLabelConstraints.gridx = 0;
	fwhmLabelConstraints.gridy = 5;
	GridBagConstraints fwhmViewerConstraints = new GridBagConstraints();
	fwhmViewerConstraints.fill = GridBagConstraints.HORIZONTAL;
	fwhmViewerConstraints.gridx = 1;
	fwhmViewerConstraints.gridy = 5;
	fwhmViewerConstraints.weightx = 1.0D;

	xLowLabelConstraints = new GridBagConstraints();
	xLowLabelConstraints.fill = GridBagConstraints.HORIZONTAL;
	xLowLabelConstraints.gridx = 0;
	xLowLabelConstraints.gridy = 6;
	xLowViewerConstraints = new GridBagConstraints();
	xLowViewerConstraints.fill = GridBagConstraints.HORIZONTAL;
	xLowViewerConstraints.gridx = 1;
	xLowViewerConstraints.gridy = 6;
	xLowViewerConstraints.weightx = 1.0D;

	xHighLabelConstraints = new GridBagConstraints();
	xHighLabelConstraints.fill = GridBagConstraints.HORIZONTAL;
	xHighLabelConstraints.gridx = 0;
	xHighLabelConstraints.gridy = 7;
	xHighViewerConstraints = new GridBagConstraints();
	xHighViewerConstraints.fill = GridBagConstraints.HORIZONTAL;
	xHighViewerConstraints.gridx = 1;
	xHighViewerConstraints.gridy = 7;
	xHighViewerConstraints.weightx = 1.0D;

	// Only six rows go in at first, background among them. Background stays visible until a
	// function type arrives whose trimmed value does not end in "b". Rows 6 and 7 remain out until
	// a sigmoid value arrives.
	add(positionLabel, positionLabelConstraints);
	add(getPositionViewer(), positionViewerConstraints);
	add(widthLabel, widthLabelConstraints);
	add(getWidthViewer(), widthViewerConstraints);
	add(heightLabel, heightLabelConstraints);
	add(getHeightViewer(), heightViewerConstraints);
	add(backgroundLabel, backgroundLabelConstraints);
	add(getBackgroundViewer(), backgroundViewerConstraints);
	add(hwhmLabel, hwhmLabelConstraints);
	add(getHwhmViewer(), hwhmViewerConstraints);
	add(fwhmLabel, fwhmLabelConstraints);
	add(getFwhmViewer(), fwhmViewerConstraints);
	// The X(low) and X(high) fields are only shown for sigmoid fitting functions
	getXLowViewer();
	// The getters are called here only to create the viewers, so that refreshGUI can bind
	// xLowViewer and xHighViewer even while those rows are not in the panel.
	getXHighViewer();

	setBorder(new TitledBorder(new LineBorder(borderColor, 1), Messages.getString("Characteristics.BORDER_TITLE"),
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
	// Nothing is bound until both a device and an attribute list exist. The whole rebinding holds
	// the attributeList monitor, so it does not interleave with other code that synchronizes on
	// that list.
	if ((device != null) && (attributeList != null)) {
	    synchronized (attributeList) {

		// Each numeric attribute follows the same steps. The code builds the device name plus "/"
		// plus the attribute name (for example "a/b/c/position"), reuses the list entry if
		// present, and otherwise adds it. The result is cast to INumberScalar for the viewer,
		// which throws ClassCastException if the attribute is of another kind.
		String attributeName = device.getName() + "/position";
		IAttribute scalar = (IAttribute) attributeList.get(attributeName);
		if (scalar == null) {
		    scalar = (IAttribute) attributeList.add(attributeName);
		}
		positionViewer.setModel((INumberScalar) scalar);
		// A viewer is enabled only while its attribute is not listed as unsupported.
		positionViewer.setEnabled(!unsupportedAttributes.contains("position"));

		attributeName = device.getName() + "/width";
		scalar = (IAttribute) attributeList.get(attributeName);
		if (scalar == null) {
		    scalar = (IAttribute) attributeList.add(attributeName);
		}
		widthViewer.setModel((INumberScalar) scalar);
		widthViewer.setEnabled(!unsupportedAttributes.contains("width"));

		attributeName = device.getName() + "/height";
		scalar = (IAttribute) attributeList.get(attributeName);
		if (scalar == null) {
		    scalar = (IAttribute) attributeList.add(attributeName);
		}
		heightViewer.setModel((INumberScalar) scalar);
		heightViewer.setEnabled(!unsupportedAttributes.contains("height"));

		attributeName = device.getName() + "/background";
		scalar = (IAttribute) attributeList.get(attributeName);
		if (scalar == null) {
		    scalar = (IAttribute) attributeList.add(attributeName);
		}
		backgroundViewer.setModel((INumberScalar) scalar);
		backgroundViewer.setEnabled(!unsupportedAttributes.contains("background"));

		attributeName = device.getName() + "/hwhm";
		scalar = (IAttribute) attributeList.get(attributeName);
		if (scalar == null) {
		    scalar = (IAttribute) attributeList.add(attributeName);
		}
		hwhmViewer.setModel((INumberScalar) scalar);
		hwhmViewer.setEnabled(!unsupportedAttributes.contains("hwhm"));

		attributeName = device.getName() + "/fwhm";
		scalar = (IAttribute) attributeList.get(attributeName);
		if (scalar == null) {
		    scalar = (IAttribute) attributeList.add(attributeName);
		}
		fwhmViewer.setModel((INumberScalar) scalar);
		fwhmViewer.setEnabled(!unsupportedAttributes.contains("fwhm"));

		// xLow and xHigh are bound even while their rows are hidden, so showing them later in
		// updateDynamicFields needs no rebinding.
		attributeName = device.getName() + "/xLow";
		scalar = (IAttribute) attributeList.get(attributeName);
		if (scalar == null) {
		    scalar = (IAttribute) attributeList.add(attributeName);
		}
		xLowViewer.setModel((INumberScalar) scalar);
		xLowViewer.setEnabled(!unsupportedAttributes.contains("xLow"));

		attributeName = device.getName() + "/xHigh";
		scalar = (IAttribute) attributeList.get(attributeName);
		if (scalar == null) {
		    scalar = (IAttribute) attributeList.add(attributeName);
		}
		xHighViewer.setModel((INumberScalar) scalar);
		xHighViewer.setEnabled(!unsupportedAttributes.contains("xHigh"));

		// Unregistering from the previously held attribute before replacing it stops a repeated
		// refresh, or a change of device, from leaving this panel registered twice or still
		// listening to an old device's attribute.
		attributeName = device.getName() + "/fittingFunctionType";
		if (fittingFunctionType != null) {
		    fittingFunctionType.removeStringScalarListener(this);
		}
		fittingFunctionType = (IStringScalar) attributeList.get(attributeName);
		if (fittingFunctionType == null) {
		    fittingFunctionType = (IStringScalar) attributeList.add(attributeName);

		}
		// From here on, every value change of the fitting function type reaches
		// stringScalarChange, which is what keeps the optional rows in step with the device.
		fittingFunctionType.addStringScalarListener(this);

		// The layout and paint are refreshed so that any viewer whose model or enabled state
		// changed is redrawn.
		revalidate();
		repaint();
	    }
	}
    }

    /**
     * Return the Background Viewer
     * 
     * @return the Background Viewer
     */
    private SimpleScalarViewer getBackgroundViewer() {
	// Like the other viewer getters, this creates the viewer once with its tooltip and then keeps
	// returning the same instance. updateDynamicFields relies on this, since its add and remove
	// calls must act on the same component.
	if (backgroundViewer == null) {
	    backgroundViewer = new SimpleScalarViewer();
	    backgroundViewer.setToolTipText(backgroundInfo);
	}
	return backgroundViewer;
    }

    /**
     * Return the Height Viewer
     * 
     * @return the Height Viewer
     */
    private SimpleScalarViewer getHeightViewer() {
	if (heightViewer == null) {
	    heightViewer = new SimpleScalarViewer();
	    heightViewer.setToolTipText(heightInfo);
	}
	return heightViewer;
    }

    /**
     * Return the Position Viewer
     * 
     * @return the Position Viewer
     */
    private SimpleScalarViewer getPositionViewer() {
	if (positionViewer == null) {
	    positionViewer = new SimpleScalarViewer();
	    positionViewer.setToolTipText(positionInfo);
	}
	return positionViewer;
    }

    /**
     * Return the Width Viewer
     * 
     * @return the Width Viewer
     */
    private SimpleScalarViewer getWidthViewer() {
	if (widthViewer == null) {
	    widthViewer = new SimpleScalarViewer();
	    widthViewer.setToolTipText(widthInfo);
	}
	return widthViewer;
    }

    /**
     * Return the Fwhm Viewer
     * 
     * @return the Fwhm Viewer
     */
    private SimpleScalarViewer getFwhmViewer() {
	if (fwhmViewer == null) {
	    fwhmViewer = new SimpleScalarViewer();
	    fwhmViewer.setToolTipText(fwhmInfo);
	}
	return fwhmViewer;
    }

    /**
     * Return the Hwhm Viewer
     * 
     * @return the Hwhm Viewer
     */
    private SimpleScalarViewer getHwhmViewer() {
	if (hwhmViewer == null) {
	    hwhmViewer = new SimpleScalarViewer();
	    hwhmViewer.setToolTipText(hwhmInfo);
	}
	return hwhmViewer;
    }

    /**
     * Return the XHigh Viewer
     * 
     * @return the XHigh Viewer
     */
    private SimpleScalarViewer getXHighViewer() {
	// Created during initialize even though its row is not added then, so the instance already
	// exists when refreshGUI sets its model.
	if (xHighViewer == null) {
	    xHighViewer = new SimpleScalarViewer();
	    xHighViewer.setToolTipText(xHighInfo);
	}
	return xHighViewer;
    }

    /**
     * Return the XLow Viewer
     * 
     * @return the XLow Viewer
     */
    private SimpleScalarViewer getXLowViewer() {
	// Same lazy pattern as the other getters. updateDynamicFields calls this both when adding and
	// when removing the row, and always gets the single existing viewer.
	if (xLowViewer == null) {
	    xLowViewer = new SimpleScalarViewer();
	    xLowViewer.setToolTipText(xLowInfo);
	}
	return xLowViewer;
    }

    @Override
    public void setUnsupportedAttributes(ArrayList<String> unsupportedAttributes) {
	// The superclass stores the new list before refreshGUI reads it to recompute each viewer's
	// enabled state. Connection and device failures are printed and not passed to the caller.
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
    public void stringScalarChange(StringScalarEvent e) {
	// Null values are ignored, and a value equal to the previous one is skipped. If the same
	// string arrives twice in a row, only the first arrival changes the layout, so repeated events
	// do not touch it.
	if ((e.getValue() != null) && (!e.getValue().equals(lastValue))) {
	    lastValue = e.getValue();
	    updateDynamicFields();
	}
    }

    /**
     * Attribute state changes do not affect the layout; the rows stay as the last function type
     * set them.
     */
    @Override
    public void stateChange(AttributeStateEvent e) {
    }

    /**
     * Error events are ignored as well, so a read failure leaves the current rows and lastValue
     * untouched.
     */
    @Override
    public void errorChange(ErrorEvent evt) {
    }

    /**
     * Show or hide the X(low)/X(high) and background fields depending on the
     * current fitting function type.
     */
    private void updateDynamicFields() {
	// The four sigmoid components are always added and removed together, so xLowLabel's parent
	// tells whether the group is currently shown. Checking it keeps repeated calls from adding the
	// group twice or removing what is absent.
	if (lastValue.contains(SIGMOID)) {
	    if (xLowLabel.getParent() == null) {
		add(xLowLabel, xLowLabelConstraints);
		add(getXLowViewer(), xLowViewerConstraints);
		add(xHighLabel, xHighLabelConstraints);
		add(getXHighViewer(), xHighViewerConstraints);
	    }
	} else if (xLowLabel.getParent() != null) {
	    remove(xLowLabel);
	    remove(getXLowViewer());
	    remove(xHighLabel);
	    remove(getXHighViewer());
	}

	// The background rule is independent of the sigmoid test, so one value can show both groups.
	// For example, " xyzb " trims to "xyzb" and shows the row, while "xyz" removes it. The
	// comparison is case-sensitive.
	if (lastValue.trim().endsWith("b")) {
	    if (backgroundLabel.getParent() == null) {
		add(backgroundLabel, backgroundLabelConstraints);
		add(getBackgroundViewer(), backgroundViewerConstraints);
	    }
	} else if (backgroundLabel.getParent() != null) {
	    remove(backgroundLabel);
	    remove(getBackgroundViewer());
	}

	// add and remove do not re-lay out a container that is already displayed; revalidate
	// recomputes the grid and repaint clears the area of removed rows.
	revalidate();
	repaint();
    }

}
