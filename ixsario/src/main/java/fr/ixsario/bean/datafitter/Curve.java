/*
 * Swing panel that shows and edits four scalar attributes of one Tango device: a starting X value,
 * an X resolution, a number of points to generate, and a boolean for whether fitted data has the
 * same size as the data. The constructor builds a four-row, three-column grid; each row holds a
 * label, a read-only viewer and an editor. refreshGUI then binds every viewer and editor pair to
 * the device attribute of that row. It uses the device, attributeList and unsupportedAttributes
 * fields inherited from AbstractBean. setUnsupportedAttributes stores a new list and re-runs that
 * binding at once, so rows can be disabled or re-enabled.
 */
package fr.ixsario.bean.datafitter;

import fr.esrf.Tango.DevFailed;
import fr.esrf.tangoatk.core.ConnectionException;
import fr.esrf.tangoatk.core.IAttribute;
import fr.esrf.tangoatk.core.IBooleanScalar;
import fr.esrf.tangoatk.core.INumberScalar;
import fr.esrf.tangoatk.widget.attribute.BooleanScalarCheckBoxViewer;
import fr.esrf.tangoatk.widget.attribute.BooleanScalarComboEditor;
import fr.esrf.tangoatk.widget.attribute.NumberScalarWheelEditor;
import fr.esrf.tangoatk.widget.attribute.SimpleScalarViewer;
import fr.ixsario.bean.AbstractBean;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

public class Curve extends AbstractBean {

    /**
     * Placed in column 0 of row 0, with startingXTitle as its text and startingXInfo as its
     * tooltip.
     */
    private JLabel                           startingXLabel                        = null;
    // attribute startingX start -------------------------------
    private SimpleScalarViewer               startingXViewer                       = null;
    /**
     * Created lazily by getStartingXWheelEditor and given the same model as startingXViewer in
     * refreshGUI, so a value set here shows in the viewer.
     */
    private NumberScalarWheelEditor          startingXWheelEditor                  = null;
    /**
     * Static, so it is looked up through Messages once, when the class loads, and shared by every
     * panel; used as the tooltip of the label, viewer and editor in this row.
     */
    protected final static String            startingXInfo                         = Messages
                                                                                           .getString("Curve.STARTINGX_INFO");
    /**
     * Label text for row 0; resolved once at class load like the tooltip text.
     */
    protected final static String            startingXTitle                        = Messages
                                                                                           .getString("Curve.STARTINGX_TITLE");
    /**
     * Row 1 label; its viewer and editor are bound to the device attribute "resolutionX", although
     * the fields are named "resolution".
     */
    private JLabel                           resolutionLabel                       = null;
    // attribute resolutionX start -----------------------------
    private SimpleScalarViewer               resolutionViewer                      = null;
    /**
     * Row 1 editor, sharing its model with resolutionViewer once refreshGUI has run.
     */
    private NumberScalarWheelEditor          resolutionWheelEditor                 = null;
    /**
     * Tooltip text shared by the row 1 label, viewer and editor.
     */
    protected final static String            resolutionInfo                        = Messages
                                                                                           .getString("Curve.RESOLUTION_INFO");
    protected final static String            resolutionTitle                       = Messages
                                                                                           .getString("Curve.RESOLUTION_TITLE");

    /**
     * Row 3 label for the boolean attribute "fittedDataSameSizeAsData".
     */
    private JLabel                           fittedDataSameSizeAsDataLabel         = null;
    // attribute fittedDataSameSizeAsData start ----------------------------
    private BooleanScalarCheckBoxViewer      fittedDataSameSizeAsDataViewer        = null;
    /**
     * Row 3 editor; a combo editor rather than a wheel, because the attribute is a boolean scalar.
     */
    private BooleanScalarComboEditor         fittedDataSameSizeAsDataEditor        = null;
    /**
     * Tooltip text shared by the row 3 label, check-box viewer and combo editor.
     */
    protected final static String            fittedDataSameSizeAsDataInfo          = Messages
                                                                                           .getString("Curve.DATASAMESIZE_INFO");
    protected final static String            fittedDataSameSizeAsDataTitle         = Messages
                                                                                           .getString("Curve.DATASAMESIZE_TITLE");
    /**
     * Row 2 label; its row is bound to the device attribute "nbPointsToGenerate".
     */
    private JLabel                           pointsLabel                           = null;
    // attribute nbPointsToGenerate start ----------------------------
    private SimpleScalarViewer               pointsViewer                          = null;
    /**
     * Row 2 editor, bound to the same number scalar as pointsViewer.
     */
    private NumberScalarWheelEditor          pointsWheelEditor                     = null;
    /**
     * Tooltip text shared by the row 2 label, viewer and editor.
     */
    protected final static String            pointsInfo                            = Messages
                                                                                           .getString("Curve.POINTS_INFO");
    protected final static String            pointsTitle                           = Messages
                                                                                           .getString("Curve.POINTS_TITLE");

    /**
     * Colour of the border title text drawn at the end of initialize.
     */
    protected final static Color             titleColor                            = new Color(50, 50, 150);
    /**
     * Colour of the one-pixel line border that surrounds the panel.
     */
    protected final static Color             borderColor                           = new Color(200, 200, 255);

    /**
     * Builds the components only; nothing is bound to a device until refreshGUI runs with a
     * non-null device and attribute list.
     */
    public Curve() {
        super();
        initialize();
    }

    /**
     * This method initializes this
     * 
     */
    private void initialize() {
        // Grid plan: column 0 holds the labels, column 1 the viewers, column 2 the editors; rows 0
        // to 3 are starting X, resolution, points and the boolean. These constraints put the
        // points editor at column 2, row 2.
        GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
        gridBagConstraints8.gridx = 2;
        gridBagConstraints8.gridy = 2;
        GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
        gridBagConstraints7.gridx = 2;
        gridBagConstraints7.gridy = 1;
        GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
        gridBagConstraints6.gridx = 2;
        gridBagConstraints6.gridy = 0;
        GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
        gridBagConstraints5.gridx = 1;
        // Only the three numeric viewers in column 1 fill horizontally, so they stretch to the
        // column width; the other cells keep their preferred sizes.
        gridBagConstraints5.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints5.gridy = 2;
        GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
        gridBagConstraints4.gridx = 1;
        gridBagConstraints4.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints4.gridy = 1;
        GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.gridx = 1;
        gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints3.gridy = 0;

        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 2;

        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;

        pointsLabel = new JLabel();
        pointsLabel.setText(pointsTitle);
        pointsLabel.setToolTipText(pointsInfo);
        resolutionLabel = new JLabel();
        resolutionLabel.setText(resolutionTitle);
        resolutionLabel.setToolTipText(resolutionInfo);
        startingXLabel = new JLabel();
        startingXLabel.setText(startingXTitle);
        startingXLabel.setToolTipText(startingXInfo);

        fittedDataSameSizeAsDataLabel = new JLabel();
        // Row 3 constraints for the boolean label, viewer and editor; none of them sets a fill.
        GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
        gridBagConstraints11.gridx = 2;
        gridBagConstraints11.gridy = 3;
        GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
        gridBagConstraints10.gridx = 1;
        gridBagConstraints10.gridy = 3;
        GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
        gridBagConstraints9.gridx = 0;
        gridBagConstraints9.gridy = 3;
        fittedDataSameSizeAsDataLabel.setText(fittedDataSameSizeAsDataTitle);
        fittedDataSameSizeAsDataLabel.setToolTipText(fittedDataSameSizeAsDataInfo);

        // setSize only sets the current size; a parent layout can still resize the panel from the
        // components' preferred sizes.
        this.setLayout(new GridBagLayout());
        this.setSize(new Dimension(235, 135));
        this.add(startingXLabel, gridBagConstraints);
        this.add(resolutionLabel, gridBagConstraints1);
        this.add(pointsLabel, gridBagConstraints2);
        // These getter calls are what create the viewers and editors, since each getter builds its
        // component on first call.
        this.add(getStartingXViewer(), gridBagConstraints3);
        this.add(getResolutionViewer(), gridBagConstraints4);
        this.add(getPointsViewer(), gridBagConstraints5);
        this.add(getStartingXWheelEditor(), gridBagConstraints6);
        this.add(getResolutionWheelEditor(), gridBagConstraints7);
        this.add(getPointsWheelEditor(), gridBagConstraints8);

        this.add(fittedDataSameSizeAsDataLabel, gridBagConstraints9);
        this.add(getFittedDataSameSizeAsDataViewer(), gridBagConstraints10);
        this.add(getFittedDataSameSizeAsDataEditor(), gridBagConstraints11);

        // Must run after the getters above have created the components; each wheel editor then
        // takes the font of the viewer beside it, so both columns of a row use the same text font.
        getStartingXWheelEditor().setFont(getStartingXViewer().getFont());
        getResolutionWheelEditor().setFont(getResolutionViewer().getFont());
        getPointsWheelEditor().setFont(getPointsViewer().getFont());
        // Border title text comes from the "Curve.BORDER_TITLE" message key, drawn in bold
        // 12-point Dialog in titleColor.
        this.setBorder(new TitledBorder(new LineBorder(borderColor, 1), Messages.getString("Curve.BORDER_TITLE"),
                TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.BOLD, 12),
                titleColor));

    }

    @Override
    protected void clearGUI() {
    }

    @Override
    protected void onConnectionError() {
    }

    /**
     * Binds the device attributes to the viewers and editors of the panel.
     * 
     * @throws ConnectionException
     * @throws DevFailed
     */
    @Override
    protected void refreshGUI() throws ConnectionException, DevFailed {
        // With no device or no attribute list nothing is bound, so a call made before connection
        // only leaves the widgets as they are.
        if ((device != null) && (attributeList != null)) {
            // Hold the attribute list while the models are set
            synchronized (attributeList) {
                // Full attribute name is the device name plus the attribute; for example, a device
                // named "lab/fit/1" gives "lab/fit/1/startingX".
                String attributeName = device.getName() + "/startingX";
                IAttribute scalar = (IAttribute) attributeList.get(attributeName);
                // The attribute is added only when it isn't already in the list, so repeated
                // refreshes reuse the existing entry instead of registering it again; add may
                // throw ConnectionException, which propagates to the caller.
                if (scalar == null) {
                    scalar = (IAttribute) attributeList.add(attributeName);
                }
                // The casts assume the device attribute is numeric; a different attribute type
                // would fail here with a ClassCastException.
                startingXViewer.setModel((INumberScalar) scalar);
                startingXWheelEditor.setModel((INumberScalar) scalar);
                // Unsupported entries are matched on the bare attribute name, not the full device
                // path. While listed, the viewer stays visible but disabled and the editor is
                // hidden; a later refresh without it enables and shows them again.
                startingXViewer.setEnabled(!unsupportedAttributes.contains("startingX"));
                startingXWheelEditor.setVisible(!unsupportedAttributes.contains("startingX"));

                // Same lookup-or-add and bind sequence as for startingX, for the resolution row.
                attributeName = device.getName() + "/resolutionX";
                scalar = (IAttribute) attributeList.get(attributeName);
                if (scalar == null) {
                    scalar = (IAttribute) attributeList.add(attributeName);
                }
                resolutionViewer.setModel((INumberScalar) scalar);
                resolutionWheelEditor.setModel((INumberScalar) scalar);
                resolutionViewer.setEnabled(!unsupportedAttributes.contains("resolutionX"));
                resolutionWheelEditor.setVisible(!unsupportedAttributes.contains("resolutionX"));

                // Same sequence for the points row, under the device attribute name
                // "nbPointsToGenerate".
                attributeName = device.getName() + "/nbPointsToGenerate";
                scalar = (IAttribute) attributeList.get(attributeName);
                if (scalar == null) {
                    scalar = (IAttribute) attributeList.add(attributeName);
                }
                pointsViewer.setModel((INumberScalar) scalar);
                pointsWheelEditor.setModel((INumberScalar) scalar);
                pointsViewer.setEnabled(!unsupportedAttributes.contains("nbPointsToGenerate"));
                pointsWheelEditor.setVisible(!unsupportedAttributes.contains("nbPointsToGenerate"));

                // The boolean row is bound through setAttModel and cast to IBooleanScalar, because
                // its widgets are boolean viewer and editor types.
                attributeName = device.getName() + "/fittedDataSameSizeAsData";
                scalar = (IAttribute) attributeList.get(attributeName);
                if (scalar == null) {
                    scalar = (IAttribute) attributeList.add(attributeName);
                }
                fittedDataSameSizeAsDataViewer.setAttModel((IBooleanScalar) scalar);
                fittedDataSameSizeAsDataEditor.setAttModel((IBooleanScalar) scalar);
                fittedDataSameSizeAsDataViewer.setEnabled(!unsupportedAttributes.contains("fittedDataSameSizeAsData"));
                fittedDataSameSizeAsDataEditor.setVisible(!unsupportedAttributes.contains("fittedDataSameSizeAsData"));
                // Editor visibility may have changed above, so the layout is recomputed and the
                // panel redrawn.
                this.revalidate();
                this.repaint();

            }
        }
    }

    /**
     * This method initializes startingXViewer
     * 
     * @return SimpleScalarViewer
     */
    private SimpleScalarViewer getStartingXViewer() {
        // Built on the first call and returned unchanged afterwards, so initialize and refreshGUI
        // act on the same instance.
        if (startingXViewer == null) {
            startingXViewer = new SimpleScalarViewer();
            startingXViewer.setToolTipText(startingXInfo);
        }
        return startingXViewer;
    }

    /**
     * This method initializes resolutionViewer
     * 
     * @return SimpleScalarViewer
     */
    private SimpleScalarViewer getResolutionViewer() {
        // Lazy creation, as in getStartingXViewer; the tooltip matches the row 1 label.
        if (resolutionViewer == null) {
            resolutionViewer = new SimpleScalarViewer();
            resolutionViewer.setToolTipText(resolutionInfo);
        }
        return resolutionViewer;
    }

    /**
     * This method initializes pointsViewer
     * 
     * @return SimpleScalarViewer
     */
    private SimpleScalarViewer getPointsViewer() {
        // Lazy creation; the tooltip matches the row 2 label.
        if (pointsViewer == null) {
            pointsViewer = new SimpleScalarViewer();
            pointsViewer.setToolTipText(pointsInfo);
        }
        return pointsViewer;
    }

    /**
     * This method initializes startingXWheelEditor
     * 
     * @return NumberScalarWheelEditor
     */
    private NumberScalarWheelEditor getStartingXWheelEditor() {
        // Created on first call only; the background is copied from the panel at that moment, so a
        // later panel background change is not passed on.
        if (startingXWheelEditor == null) {
            startingXWheelEditor = new NumberScalarWheelEditor();
            startingXWheelEditor.setBackground(this.getBackground());
            startingXWheelEditor.setToolTipText(startingXInfo);
        }
        return startingXWheelEditor;
    }

    /**
     * This method initializes resolutionWheelEditor
     * 
     * @return NumberScalarWheelEditor
     */
    private NumberScalarWheelEditor getResolutionWheelEditor() {
        // Same lazy creation and background copy as the starting X editor.
        if (resolutionWheelEditor == null) {
            resolutionWheelEditor = new NumberScalarWheelEditor();
            resolutionWheelEditor.setBackground(this.getBackground());
            resolutionWheelEditor.setToolTipText(resolutionInfo);
        }
        return resolutionWheelEditor;
    }

    /**
     * This method initializes pointsWheelEditor
     * 
     * @return NumberScalarWheelEditor
     */
    private NumberScalarWheelEditor getPointsWheelEditor() {
        // Same lazy creation and background copy, for the points row.
        if (pointsWheelEditor == null) {
            pointsWheelEditor = new NumberScalarWheelEditor();
            pointsWheelEditor.setBackground(this.getBackground());
            pointsWheelEditor.setToolTipText(pointsInfo);
        }
        return pointsWheelEditor;
    }

    /**
     * This method initializes fittedDataSameSizeAsDataViewer
     * 
     * @return BooleanScalarCheckBoxViewer
     */
    private BooleanScalarCheckBoxViewer getFittedDataSameSizeAsDataViewer() {
        // On first call the check box is given the literal labels "true" and "false" for the two
        // states.
        if (fittedDataSameSizeAsDataViewer == null) {
            fittedDataSameSizeAsDataViewer = new BooleanScalarCheckBoxViewer();
            fittedDataSameSizeAsDataViewer.setTrueLabel("true");
            fittedDataSameSizeAsDataViewer.setFalseLabel("false");
            fittedDataSameSizeAsDataViewer.setToolTipText(fittedDataSameSizeAsDataInfo);
        }
        return fittedDataSameSizeAsDataViewer;
    }

    /**
     * This method initializes fittedDataSameSizeAsDataEditor
     * 
     * @return BooleanScalarComboEditor
     */
    private BooleanScalarComboEditor getFittedDataSameSizeAsDataEditor() {
        // Created once, with the row 3 tooltip.
        if (fittedDataSameSizeAsDataEditor == null) {
            fittedDataSameSizeAsDataEditor = new BooleanScalarComboEditor();
            fittedDataSameSizeAsDataEditor.setToolTipText(fittedDataSameSizeAsDataInfo);
        }
        return fittedDataSameSizeAsDataEditor;
    }

    /**
     * The base class stores the list, then refreshGUI re-applies the enabled and visible state of
     * every row, so the new list takes effect at once.
     */
    @Override
    public void setUnsupportedAttributes(ArrayList<String> unsupportedAttributes) {
        super.setUnsupportedAttributes(unsupportedAttributes);
        // Connection and device errors are printed and not rethrown, so the caller gets no sign
        // that the rebinding failed.
        try {
            refreshGUI();
        } catch (ConnectionException e) {
            e.printStackTrace();
        } catch (DevFailed e) {
            e.printStackTrace();
        }
    }

}
