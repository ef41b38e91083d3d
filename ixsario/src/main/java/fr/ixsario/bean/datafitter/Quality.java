/*
 * Builds a Swing panel that shows three numeric device attributes read-only: an iteration count
 * and two quality factors. Each has one row with a centered label and a viewer. initialize lays
 * out the rows once. refreshGUI later binds each viewer to the attribute named by the device name
 * plus a fixed suffix, adding that name to the shared attribute list when it is absent.
 * setUnsupportedAttributes hands over a list of names and refreshes at once so listed attributes
 * get disabled viewers.
 */
package fr.ixsario.bean.datafitter;

import fr.esrf.Tango.DevFailed;
import fr.esrf.tangoatk.core.ConnectionException;
import fr.esrf.tangoatk.core.IAttribute;
import fr.esrf.tangoatk.core.INumberScalar;
import fr.esrf.tangoatk.widget.attribute.SimpleScalarViewer;
import fr.ixsario.bean.AbstractBean;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

public class Quality extends AbstractBean {

	/*-----------------------------------------------*/
	/*------------	 CLASS FIELDS  + GUI   ---------*/
	/*-----------------------------------------------*/

	// NB iterations
	private JLabel nbIterationsLabel = null;
	/**
	 * Created by getNbIterationsViewer during initialize; refreshGUI reads the field directly and
	 * relies on that having happened.
	 */
	private SimpleScalarViewer nbIterationsViewer = null;
	/**
	 * Tooltip text for the label and the viewer of this row, read through Messages once when the
	 * class is loaded.
	 */
	protected static final String nbIterationsInfo = Messages.getString("Quality.NBITER_INFO");
	protected static final String nbIterationsTitle = Messages.getString("Quality.NBITER_TITLE");

	// Determination
	private JLabel determinationLabel = null;
	private SimpleScalarViewer determinationViewer = null;
	protected static final String determinationInfo = Messages.getString("Quality.DETERMINATION_INFO");
	protected static final String determinationTitle = Messages.getString("Quality.DETERMINATION_TITLE");

	// Statistic
	private JLabel statisticLabel = null;
	private SimpleScalarViewer statisticViewer = null;
	protected static final String statisticInfo = Messages.getString("Quality.STATISTIC_INFO");
	protected static final String statisticTitle = Messages.getString("Quality.STATISTIC_TITLE");

	/**
	 * Same border colors as the Proxy panel: dark blue title over a light blue line.
	 */
	protected static final Color titleColor = new Color(50,50,150);
	protected static final Color borderColor = new Color(200, 200, 255);


	/**
	 * Default Constructor
	 */
	public Quality() {
		super();
		// Creates all widgets during construction, so refreshGUI never finds a null viewer field.
		initialize();
	}

	private void initialize() {
		// 1 CONSTRAINTS
		// nbIterations
		GridBagConstraints nbIterationsLabelConstraints = new GridBagConstraints();
		// Two-column grid: labels sit in column 0 and fill their cell both ways, and viewers sit
		// in column 1 and fill horizontally.
		nbIterationsLabelConstraints.fill = GridBagConstraints.BOTH;
		nbIterationsLabelConstraints.gridx = 0;
		nbIterationsLabelConstraints.gridy = 0;
		GridBagConstraints nbIterationsViewerConstraints = new GridBagConstraints();
		nbIterationsViewerConstraints.gridx = 1;
		nbIterationsViewerConstraints.fill = GridBagConstraints.HORIZONTAL;
		nbIterationsViewerConstraints.gridy = 0;
		// Only the viewer column has weightx 1.0, so any extra panel width goes to the viewers
		// while the labels keep their preferred width.
		nbIterationsViewerConstraints.weightx = 1.0;

		// determination
		GridBagConstraints determinationLabelConstraints = new GridBagConstraints();
		determinationLabelConstraints.fill = GridBagConstraints.BOTH;
		determinationLabelConstraints.gridx = 0;
		determinationLabelConstraints.gridy = 1;
		GridBagConstraints determinationViewerConstraints = new GridBagConstraints();
		determinationViewerConstraints.gridx = 1;
		determinationViewerConstraints.fill = GridBagConstraints.HORIZONTAL;
		determinationViewerConstraints.gridy = 1;
		determinationViewerConstraints.weightx = 1.0;

		// statistic
		GridBagConstraints statisticLabelConstraints = new GridBagConstraints();
		statisticLabelConstraints.fill = GridBagConstraints.BOTH;
		statisticLabelConstraints.gridx = 0;
		statisticLabelConstraints.gridy = 2;
		GridBagConstraints statisticViewerConstraints = new GridBagConstraints();
		statisticViewerConstraints.gridx = 1;
		statisticViewerConstraints.fill = GridBagConstraints.HORIZONTAL;
		statisticViewerConstraints.gridy = 2;
		statisticViewerConstraints.weightx = 1.0;

		// 2 Components
		nbIterationsLabel = new JLabel();
		nbIterationsLabel.setHorizontalAlignment(SwingConstants.CENTER);
		nbIterationsLabel.setText(nbIterationsTitle);
		nbIterationsLabel.setToolTipText(nbIterationsInfo);

		determinationLabel = new JLabel();
		determinationLabel.setHorizontalAlignment(SwingConstants.CENTER);
		determinationLabel.setText(determinationTitle);
		determinationLabel.setToolTipText(determinationInfo);

		statisticLabel = new JLabel();
		statisticLabel.setHorizontalAlignment(SwingConstants.CENTER);
		statisticLabel.setText(statisticTitle);
		statisticLabel.setToolTipText(statisticInfo);

		// 3 Main Viewer
		this.setLayout(new GridBagLayout());
		// Sets only an initial size of 235 by 135 pixels; a parent layout manager can still resize
		// the panel.
		this.setSize(new Dimension(235, 135));
		this.add(nbIterationsLabel, nbIterationsLabelConstraints);
		// This first getter call creates the viewer and stores it in its field.
		this.add(getNbIterationsViewer(), nbIterationsViewerConstraints);

		this.add(determinationLabel, determinationLabelConstraints);
		this.add(getDeterminationViewer(), determinationViewerConstraints);

		this.add(statisticLabel, statisticLabelConstraints);
		this.add(getStatisticViewer(), statisticViewerConstraints);

		// Titled one-pixel line border using the class colors and a bold 12-point Dialog font.
		this.setBorder(new TitledBorder(new LineBorder(borderColor, 1),
				Messages.getString("Quality.BORDER_TITLE"), TitledBorder.DEFAULT_JUSTIFICATION,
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
	 * This method and clearGUI are both empty, so errors and clears leave the viewers showing
	 * their current models.
	 */
	@Override
	protected void onConnectionError() {
	}

	@Override
	protected void refreshGUI() throws ConnectionException, DevFailed {
		// Skips binding until both the device and the attribute list are set; nothing changes
		// before then.
		if (device != null && attributeList != null) {
			// Locking the list keeps each lookup-then-add atomic against other code locking the
			// same list, so a name is not added twice.
			synchronized (attributeList) {

				// NB ITERATIONS
				String attributeName = device.getName()
				+ "/nbIterations";
				// The object is fetched as a plain IAttribute and cast to INumberScalar only when
				// given to the viewer. That cast throws ClassCastException if the returned object
				// is not a number scalar.
				IAttribute scalar = (IAttribute) attributeList
						.get(attributeName);
				if (scalar == null) {
					scalar = (IAttribute) attributeList
					.add(attributeName);
				}
				nbIterationsViewer.setModel((INumberScalar) scalar);
				// The unsupported name is matched without the device prefix. The viewer stays
				// visible but disabled while the name is listed.
				nbIterationsViewer.setEnabled(!unsupportedAttributes.contains("nbIterations"));

				// DETERMINATION QUALITY VALUE
				attributeName = device.getName()
				+ "/determinationQualityFactor";
				scalar = (IAttribute) attributeList
				.get(attributeName);
				if (scalar == null) {
					scalar = (IAttribute) attributeList
					.add(attributeName);
				}
				determinationViewer.setModel((INumberScalar) scalar);
				// As for the iteration count, the bare suffix is what is matched against the
				// unsupported list.
				determinationViewer.setEnabled(!unsupportedAttributes.contains("determinationQualityFactor"));

				// STATISTIC QUALITY VALUE
				attributeName = device.getName()
				+ "/fStatisticQualityFactor";
				scalar = (IAttribute) attributeList
				.get(attributeName);
				if (scalar == null) {
					scalar = (IAttribute) attributeList
					.add(attributeName);
				}
				statisticViewer.setModel((INumberScalar) scalar);
				statisticViewer.setEnabled(!unsupportedAttributes.contains("fStatisticQualityFactor"));

				// Recomputes the layout and redraws so the new models and enabled states appear.
				revalidate();
				repaint();
			}
		}
	}

	private SimpleScalarViewer getNbIterationsViewer() {
		if (nbIterationsViewer == null) {
			nbIterationsViewer = new SimpleScalarViewer();
			nbIterationsViewer.setToolTipText(nbIterationsInfo);
		}

		return nbIterationsViewer;
	}

	/**
	 * The first call, made by initialize during construction, creates the viewer. Every later
	 * call, including calls from outside code, returns that same instance.
	 */
	public SimpleScalarViewer getDeterminationViewer() {
		if (determinationViewer == null) {
			determinationViewer = new SimpleScalarViewer();
			determinationViewer.setToolTipText(determinationInfo);
		}
		return determinationViewer;
	}

	public SimpleScalarViewer getStatisticViewer() {
		if (statisticViewer == null) {
			statisticViewer = new SimpleScalarViewer();
			statisticViewer.setToolTipText(statisticInfo);
		}
		return statisticViewer;
	}
	
	@Override
	public void setUnsupportedAttributes(ArrayList<String> unsupportedAttributes) {
		// Passes the list to the parent class, then refreshes immediately so each viewer's enabled
		// state follows the new list.
		super.setUnsupportedAttributes(unsupportedAttributes);
		// Connection and device errors are printed and swallowed, so the caller gets no exception
		// and viewers already bound stay bound.
		try {
			refreshGUI();
		} catch (ConnectionException e) {
			e.printStackTrace();
		} catch (DevFailed e) {
			e.printStackTrace();
		}
	}
}
