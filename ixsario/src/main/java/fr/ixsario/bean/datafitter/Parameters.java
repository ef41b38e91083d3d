/*
 * Builds a titled Swing panel in which each row pairs a label, a read-only viewer and an editor
 * for one scalar attribute of a Tango device. The constructor fixes the expert flag and then runs
 * initialize, which creates the labels and adds five rows to a GridBagLayout; in expert mode it
 * adds two more rows. Viewers and editors are created lazily by private getters, and initialize
 * calls every getter it needs, so those fields exist before refreshGUI reads them directly.
 * refreshGUI runs later, under a lock on the inherited attributeList, and binds each widget to its
 * attribute, reusing an entry already in the list or adding one by its full name. Attribute names
 * listed in unsupportedAttributes get a disabled viewer and a hidden editor, and
 * setUnsupportedAttributes stores a new list and then reruns refreshGUI so the change shows at
 * once.
 */
package fr.ixsario.bean.datafitter;

import fr.esrf.Tango.DevFailed;
import fr.esrf.tangoatk.core.ConnectionException;
import fr.esrf.tangoatk.core.IAttribute;
import fr.esrf.tangoatk.core.IBooleanScalar;
import fr.esrf.tangoatk.core.INumberScalar;
import fr.esrf.tangoatk.core.IStringScalar;
import fr.esrf.tangoatk.widget.attribute.BooleanScalarCheckBoxViewer;
import fr.esrf.tangoatk.widget.attribute.BooleanScalarComboEditor;
import fr.esrf.tangoatk.widget.attribute.NumberScalarWheelEditor;
import fr.esrf.tangoatk.widget.attribute.SimpleScalarViewer;
import fr.esrf.tangoatk.widget.attribute.StringScalarComboEditor;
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
 * The parameters panel that allows to select either simple configuration
 * attributes or expert ones.
 */
public class Parameters extends AbstractBean {

    /**
     * Widgets for the string attribute fittingFunctionType: a centred label, a viewer showing the
     * current value, and a combo editor that writes a new one.
     */
    private JLabel fittingFunctionTypeLabel = null;
    private SimpleScalarViewer fittingFunctionTypeViewer = null;
    private StringScalarComboEditor fittingFunctionTypeEditor = null;

    /**
     * Tooltip text shared by the label, the viewer and the editor of this row; the title is the
     * label text. Both are read from Messages once, when the class loads.
     */
    protected static final String fittingFunctionTypeInfo = Messages.getString("Parameters.FUNCTION_INFO");
    protected static final String fittingFunctionTypeTitle = Messages.getString("Parameters.FUNCTION_TITLE");

    /**
     * Widgets for the numeric attribute nbIterationMax; the editor is a wheel editor, and its font
     * is copied from the viewer in initialize.
     */
    private JLabel nbIterationMaxLabel = null;
    private SimpleScalarViewer nbIterationMaxViewer = null;
    private NumberScalarWheelEditor nbIterationMaxEditor = null;

    protected static final String nbIterationMaxInfo = Messages.getString("Parameters.NBITERMAX_INFO");
    protected static final String nbIterationMaxTitle = Messages.getString("Parameters.NBITERMAX_TITLE");

    /**
     * Widgets for the numeric attribute epsilon, built the same way as the nbIterationMax row.
     */
    private JLabel epsilonLabel = null;
    private SimpleScalarViewer epsilonViewer = null;
    private NumberScalarWheelEditor epsilonEditor = null;

    protected static final String epsilonInfo = Messages.getString("Parameters.EPSILON_INFO");
    protected static final String epsilonTitle = Messages.getString("Parameters.EPSILON_TITLE");

    /**
     * Widgets for the boolean attribute useSigma: a check-box viewer with localised true and false
     * labels, and a combo editor.
     */
    private JLabel useSigmaLabel = null;
    private BooleanScalarCheckBoxViewer useSigmaViewer = null;
    private BooleanScalarComboEditor useSigmaEditor = null;

    protected static final String useSigmaInfo = Messages.getString("Parameters.USESIGMA_INFO");
    protected static final String useSigmaTitle = Messages.getString("Parameters.USESIGMA_TITLE");

    /**
     * Widgets for the boolean attribute useScaled, which are created and laid out only in expert
     * mode.
     */
    private JLabel useScaledLabel = null;
    private BooleanScalarCheckBoxViewer useScaledViewer = null;
    private BooleanScalarComboEditor useScaledEditor = null;

    protected static final String useScaledInfo = Messages.getString("Parameters.USESCALED_INFO");
    protected static final String useScaledTitle = Messages.getString("Parameters.USESCALED_TITLE");

    /**
     * Widgets for the boolean attribute fitMode, which appear in both modes.
     */
    private JLabel fitModeLabel = null;
    private BooleanScalarCheckBoxViewer fitModeCheckBoxViewer = null;
    private BooleanScalarComboEditor fitModeEditor = null;

    protected static final String fitModeInfo = Messages.getString("Parameters.FITMODE_INFO");
    protected static final String fitModeTitle = Messages.getString("Parameters.FITMODE_TITLE");

    /**
     * Widgets for the numeric attribute searchStoppingMethod, shown only in expert mode.
     */
    private JLabel searchStoppingMethodLabel = null;
    private SimpleScalarViewer searchStoppingMethodViewer = null;
    private NumberScalarWheelEditor searchStoppingMethodEditor = null;

    protected static final String searchStoppingMethodInfo = Messages.getString("Parameters.STOPPINGMETHOD_INFO");
    protected static final String searchStoppingMethodTitle = Messages.getString("Parameters.STOPPINGMETHOD_TITLE");

    /**
     * RGB colours for the border: a dark blue for the title text and a pale blue for the one-pixel
     * line.
     */
    protected static final Color titleColor = new Color(50, 50, 150);
    protected static final Color borderColor = new Color(200, 200, 255);
    /**
     * Set once by the constructor. initialize reads it to decide which rows exist and refreshGUI
     * reads it to decide which rows to bind, so both must see the same value.
     */
    protected boolean expert = false;
    /**
     * Preferred widths of the three wheel editors, each recorded right after its model is bound in
     * refreshGUI; they stay zero until the first refresh that finds a device.
     */
    protected int maxIterWidth = 0;
    protected int epsilonWidth = 0;
    protected int searchWidth = 0;

    /**
     * Builds the simple panel with the five rows that are not expert-only.
     */
    public Parameters() {
        this(false);
    }

    /**
     * The flag must be stored before initialize runs, because initialize reads it through isExpert
     * to decide whether to build the extra rows.
     */
    public Parameters(boolean expert) {
        this.expert = expert;
        initialize();
    }

    /**
     * Creates the labels, defines one GridBagConstraints per cell, adds the cells row by row and
     * finally sets the titled border. Widgets are added by calling their getters, which is where
     * those fields are first created.
     */
    private void initialize() {
        fittingFunctionTypeLabel = new JLabel();
        fittingFunctionTypeLabel.setHorizontalAlignment(SwingConstants.CENTER);
        fittingFunctionTypeLabel.setText(fittingFunctionTypeTitle);
        fittingFunctionTypeLabel.setToolTipText(fittingFunctionTypeInfo);
        nbIterationMaxLabel = new JLabel();
        nbIterationMaxLabel.setHorizontalAlignment(SwingConstants.CENTER);
        nbIterationMaxLabel.setText(nbIterationMaxTitle);
        nbIterationMaxLabel.setToolTipText(nbIterationMaxInfo);
        epsilonLabel = new JLabel();
        epsilonLabel.setHorizontalAlignment(SwingConstants.CENTER);
        epsilonLabel.setText(epsilonTitle);
        epsilonLabel.setToolTipText(epsilonInfo);
        fitModeLabel = new JLabel();
        fitModeLabel.setHorizontalAlignment(SwingConstants.CENTER);
        fitModeLabel.setText(fitModeTitle);
        fitModeLabel.setToolTipText(fitModeInfo);
        searchStoppingMethodLabel = new JLabel();
        searchStoppingMethodLabel.setHorizontalAlignment(SwingConstants.CENTER);
        searchStoppingMethodLabel.setText(searchStoppingMethodTitle);
        searchStoppingMethodLabel.setToolTipText(searchStoppingMethodInfo);
        useScaledLabel = new JLabel();
        useScaledLabel.setHorizontalAlignment(SwingConstants.CENTER);
        useScaledLabel.setText(useScaledTitle);
        useScaledLabel.setToolTipText(useScaledInfo);
        useSigmaLabel = new JLabel();
        useSigmaLabel.setHorizontalAlignment(SwingConstants.CENTER);
        useSigmaLabel.setText(useSigmaTitle);
        useSigmaLabel.setToolTipText(useSigmaInfo);

        // Every row uses the same three columns: label at x 0, viewer at x 1 with weight 0.9,
        // editor at x 2 with weight 0.1. The label column has weight 0, so extra width is split
        // nine to one; with 100 spare pixels, about 90 go to the viewers and 10 to the editors.
        setLayout(new GridBagLayout());
        GridBagConstraints fittingFunctionTypeLabelConstraints = new GridBagConstraints();
        fittingFunctionTypeLabelConstraints.fill = GridBagConstraints.HORIZONTAL;
        fittingFunctionTypeLabelConstraints.gridx = 0;
        fittingFunctionTypeLabelConstraints.gridy = 0;
        GridBagConstraints fittingFunctionTypeViewerConstraints = new GridBagConstraints();
        fittingFunctionTypeViewerConstraints.fill = GridBagConstraints.HORIZONTAL;
        fittingFunctionTypeViewerConstraints.gridx = 1;
        fittingFunctionTypeViewerConstraints.gridy = 0;
        fittingFunctionTypeViewerConstraints.weightx = 0.9;
        GridBagConstraints fittingFunctionTypeEditorConstraints = new GridBagConstraints();
        // The editor fills both ways, so it also stretches to the full height of the row, which is
        // set by the tallest cell.
        fittingFunctionTypeEditorConstraints.fill = GridBagConstraints.BOTH;
        fittingFunctionTypeEditorConstraints.gridx = 2;
        fittingFunctionTypeEditorConstraints.gridy = 0;
        fittingFunctionTypeEditorConstraints.weightx = 0.1;

        GridBagConstraints nbIterationMaxLabelConstraints = new GridBagConstraints();
        nbIterationMaxLabelConstraints.fill = GridBagConstraints.HORIZONTAL;
        nbIterationMaxLabelConstraints.gridx = 0;
        nbIterationMaxLabelConstraints.gridy = 1;
        GridBagConstraints nbIterationMaxViewerConstraints = new GridBagConstraints();
        nbIterationMaxViewerConstraints.fill = GridBagConstraints.HORIZONTAL;
        nbIterationMaxViewerConstraints.gridx = 1;
        nbIterationMaxViewerConstraints.gridy = 1;
        nbIterationMaxViewerConstraints.weightx = 0.9;
        GridBagConstraints nbIterationMaxEditorConstraints = new GridBagConstraints();
        nbIterationMaxEditorConstraints.fill = GridBagConstraints.BOTH;
        nbIterationMaxEditorConstraints.gridx = 2;
        nbIterationMaxEditorConstraints.gridy = 1;
        nbIterationMaxEditorConstraints.weightx = 0.1;

        GridBagConstraints epsilonLabelConstraints = new GridBagConstraints();
        epsilonLabelConstraints.fill = GridBagConstraints.HORIZONTAL;
        epsilonLabelConstraints.gridx = 0;
        epsilonLabelConstraints.gridy = 2;
        GridBagConstraints epsilonViewerConstraints = new GridBagConstraints();
        epsilonViewerConstraints.fill = GridBagConstraints.HORIZONTAL;
        epsilonViewerConstraints.gridx = 1;
        epsilonViewerConstraints.gridy = 2;
        epsilonViewerConstraints.weightx = 0.9;
        GridBagConstraints epsilonEditorConstraints = new GridBagConstraints();
        epsilonEditorConstraints.fill = GridBagConstraints.BOTH;
        epsilonEditorConstraints.gridx = 2;
        epsilonEditorConstraints.gridy = 2;
        epsilonEditorConstraints.weightx = 0.1;

        GridBagConstraints useSigmaLabelConstraints = new GridBagConstraints();
        useSigmaLabelConstraints.fill = GridBagConstraints.HORIZONTAL;
        useSigmaLabelConstraints.gridx = 0;
        useSigmaLabelConstraints.gridy = 3;
        GridBagConstraints useSigmaViewerConstraints = new GridBagConstraints();
        // This row fills the other way round from most rows: the check-box viewer fills both ways
        // and the combo editor fills only horizontally.
        useSigmaViewerConstraints.fill = GridBagConstraints.BOTH;
        useSigmaViewerConstraints.gridx = 1;
        useSigmaViewerConstraints.gridy = 3;
        useSigmaViewerConstraints.weightx = 0.9;
        GridBagConstraints useSigmaEditorConstraints = new GridBagConstraints();
        useSigmaEditorConstraints.fill = GridBagConstraints.HORIZONTAL;
        useSigmaEditorConstraints.gridx = 2;
        useSigmaEditorConstraints.gridy = 3;
        useSigmaEditorConstraints.weightx = 0.1;

        GridBagConstraints fitModeLabelConstraints = new GridBagConstraints();
        fitModeLabelConstraints.fill = GridBagConstraints.HORIZONTAL;
        fitModeLabelConstraints.gridx = 0;
        fitModeLabelConstraints.gridy = 4;
        GridBagConstraints fitModeCheckBoxViewerConstraints = new GridBagConstraints();
        fitModeCheckBoxViewerConstraints.fill = GridBagConstraints.HORIZONTAL;
        fitModeCheckBoxViewerConstraints.gridx = 1;
        fitModeCheckBoxViewerConstraints.gridy = 4;
        fitModeCheckBoxViewerConstraints.weightx = 0.9;
        GridBagConstraints fitModeEditorConstraints = new GridBagConstraints();
        fitModeEditorConstraints.fill = GridBagConstraints.HORIZONTAL;
        fitModeEditorConstraints.gridx = 2;
        fitModeEditorConstraints.gridy = 4;
        fitModeEditorConstraints.weightx = 0.1;

        // Components are added in row order; the getters called here create the viewers and
        // editors that refreshGUI later uses directly through the fields.
        add(fittingFunctionTypeLabel, fittingFunctionTypeLabelConstraints);
        add(getFittingFunctionTypeViewer(), fittingFunctionTypeViewerConstraints);
        add(getFittingFunctionTypeEditor(), fittingFunctionTypeEditorConstraints);

        add(nbIterationMaxLabel, nbIterationMaxLabelConstraints);
        add(getNbIterationMaxViewer(), nbIterationMaxViewerConstraints);
        add(getNbIterationMaxEditor(), nbIterationMaxEditorConstraints);

        add(epsilonLabel, epsilonLabelConstraints);
        add(getEpsilonViewer(), epsilonViewerConstraints);
        add(getEpsilonEditor(), epsilonEditorConstraints);

        add(useSigmaLabel, useSigmaLabelConstraints);
        add(getUseSigmaViewer(), useSigmaViewerConstraints);
        add(getUseSigmaEditor(), useSigmaEditorConstraints);

        add(fitModeLabel, fitModeLabelConstraints);
        add(getFitModeCheckBoxViewer(), fitModeCheckBoxViewerConstraints);
        add(getFitModeEditor(), fitModeEditorConstraints);

        // Same font for viewers and for editors
        getNbIterationMaxEditor().setFont(getNbIterationMaxViewer().getFont());
        // Without these copies the wheel editors would keep their own default font, and the text
        // in a row would differ between the viewer and the editor.
        getEpsilonEditor().setFont(getEpsilonViewer().getFont());

        // Expert rows go at gridy 7 and 8. GridBagLayout gives rows 5 and 6 no height because they
        // hold no components, so these rows appear right under the fitMode row.
        if (isExpert()) {
            GridBagConstraints useScaledLabelConstraints = new GridBagConstraints();
            useScaledLabelConstraints.fill = GridBagConstraints.HORIZONTAL;
            useScaledLabelConstraints.gridx = 0;
            useScaledLabelConstraints.gridy = 7;
            GridBagConstraints useScaledViewerConstraints = new GridBagConstraints();
            useScaledViewerConstraints.fill = GridBagConstraints.HORIZONTAL;
            useScaledViewerConstraints.gridx = 1;
            useScaledViewerConstraints.gridy = 7;
            useScaledViewerConstraints.weightx = 0.9;
            GridBagConstraints useScaledEditorConstraints = new GridBagConstraints();
            // Same cell rules as the normal rows: the editor fills both ways with weight 0.1 and
            // the viewer fills horizontally with weight 0.9.
            useScaledEditorConstraints.fill = GridBagConstraints.BOTH;
            useScaledEditorConstraints.gridx = 2;
            useScaledEditorConstraints.gridy = 7;
            useScaledEditorConstraints.weightx = 0.1;

            GridBagConstraints searchStoppingMethodLabelConstraints = new GridBagConstraints();
            searchStoppingMethodLabelConstraints.fill = GridBagConstraints.HORIZONTAL;
            searchStoppingMethodLabelConstraints.gridx = 0;
            searchStoppingMethodLabelConstraints.gridy = 8;
            GridBagConstraints searchStoppingMethodViewerConstraints = new GridBagConstraints();
            searchStoppingMethodViewerConstraints.fill = GridBagConstraints.HORIZONTAL;
            searchStoppingMethodViewerConstraints.gridx = 1;
            searchStoppingMethodViewerConstraints.gridy = 8;
            searchStoppingMethodViewerConstraints.weightx = 0.9;
            GridBagConstraints searchStoppingMethodEditorConstraints = new GridBagConstraints();
            searchStoppingMethodEditorConstraints.fill = GridBagConstraints.BOTH;
            searchStoppingMethodEditorConstraints.gridx = 2;
            searchStoppingMethodEditorConstraints.gridy = 8;
            searchStoppingMethodEditorConstraints.weightx = 0.1;

            // These calls are the only place the expert getters run, so in non-expert mode the
            // useScaled and searchStoppingMethod fields stay null.
            add(useScaledLabel, useScaledLabelConstraints);
            add(getUseScaledViewer(), useScaledViewerConstraints);
            add(getUseScaledEditor(), useScaledEditorConstraints);

            add(searchStoppingMethodLabel, searchStoppingMethodLabelConstraints);
            add(getSearchStoppingMethodViewer(), searchStoppingMethodViewerConstraints);
            add(getSearchStoppingMethodEditor(), searchStoppingMethodEditorConstraints);

            // Same font for viewers and for editors
            getSearchStoppingMethodEditor().setFont(getSearchStoppingMethodViewer().getFont());
            // Copies the viewer fonts onto the two expert editors, as is done for the normal wheel
            // editors above.
            getUseScaledEditor().setFont(getUseScaledViewer().getFont());
        }

        // The border is a one-pixel pale line with a bold 12-point Dialog title from Messages,
        // drawn in titleColor with default placement.
        setBorder(new TitledBorder(new LineBorder(borderColor, 1), Messages.getString("Parameters.BORDER_TITLE"),
                TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.BOLD, 12),
                titleColor));
    }

    /**
     * @see fr.ixsario.bean.AbstractBean#clearGUI()
     */
    @Override
    protected void clearGUI() {
    }

    /**
     * @see fr.ixsario.bean.AbstractBean#onConnectionError()
     */
    @Override
    protected void onConnectionError() {
    }

    /**
     * @throws ConnectionException
     * @throws DevFailed
     * @see fr.ixsario.bean.AbstractBean#refreshGUI()
     */
    @Override
    protected void refreshGUI() throws ConnectionException, DevFailed {
        // With no device or no attribute list, nothing is bound and the widgets keep whatever
        // models they already had.
        if ((device != null) && (attributeList != null)) {
            // Holding the lock on the shared list keeps each look-up-then-add step atomic against
            // other code that locks the same list.
            synchronized (attributeList) {
                // The full attribute name is the device name, a slash and the attribute name, for
                // example a device named a/b/c gives a/b/c/fittingFunctionType.
                String attributeName = device.getName() + "/fittingFunctionType";
                IAttribute scalar = (IAttribute) attributeList.get(attributeName);
                // An entry already in the list is reused, so repeated refreshes, such as the one
                // from setUnsupportedAttributes, do not add the same attribute again.
                if (scalar == null) {
                    scalar = (IAttribute) attributeList.add(attributeName);
                }
                ((IStringScalar) scalar).setPossibleValues(new String[] { "gaussian", "gaussianb", "lorentzian",
                        "lorentzianb", "sigmoid", "sigmoidb" });
                // The entry is cast to IStringScalar, so this attribute must be a string scalar.
                // Its six possible values are set before the viewer and editor get the model.
                fittingFunctionTypeViewer.setModel((IStringScalar) scalar);
                fittingFunctionTypeEditor.setStringModel((IStringScalar) scalar);
                // Names in unsupportedAttributes are matched by their short form without the
                // device prefix. A listed attribute keeps a greyed-out viewer, while its editor is
                // hidden, so the value stays readable but cannot be changed from here.
                fittingFunctionTypeViewer.setEnabled(!unsupportedAttributes.contains("fittingFunctionType"));
                fittingFunctionTypeEditor.setVisible(!unsupportedAttributes.contains("fittingFunctionType"));

                attributeName = device.getName() + "/nbIterationMax";
                scalar = (IAttribute) attributeList.get(attributeName);
                if (scalar == null) {
                    scalar = (IAttribute) attributeList.add(attributeName);
                }
                // Numeric rows use setModel with an INumberScalar, so this attribute must be a
                // number scalar.
                nbIterationMaxViewer.setModel((INumberScalar) scalar);
                nbIterationMaxEditor.setModel((INumberScalar) scalar);
                // The preferred width is read after setModel, so it belongs to the editor with its
                // model attached.
                maxIterWidth = nbIterationMaxEditor.getPreferredSize().width;
                nbIterationMaxViewer.setEnabled(!unsupportedAttributes.contains("nbIterationMax"));
                nbIterationMaxEditor.setVisible(!unsupportedAttributes.contains("nbIterationMax"));

                // The epsilon row follows the same steps as nbIterationMax, including recording
                // the editor width.
                attributeName = device.getName() + "/epsilon";
                scalar = (IAttribute) attributeList.get(attributeName);
                if (scalar == null) {
                    scalar = (IAttribute) attributeList.add(attributeName);
                }
                epsilonViewer.setModel((INumberScalar) scalar);
                epsilonEditor.setModel((INumberScalar) scalar);
                epsilonWidth = epsilonEditor.getPreferredSize().width;
                epsilonViewer.setEnabled(!unsupportedAttributes.contains("epsilon"));
                epsilonEditor.setVisible(!unsupportedAttributes.contains("epsilon"));

                attributeName = device.getName() + "/useSigma";
                scalar = (IAttribute) attributeList.get(attributeName);
                if (scalar == null) {
                    scalar = (IAttribute) attributeList.add(attributeName);
                }
                // Boolean widgets take their attribute through setAttModel instead of setModel,
                // and the entry must be an IBooleanScalar.
                useSigmaViewer.setAttModel((IBooleanScalar) scalar);
                useSigmaEditor.setAttModel((IBooleanScalar) scalar);
                useSigmaViewer.setEnabled(!unsupportedAttributes.contains("useSigma"));
                useSigmaEditor.setVisible(!unsupportedAttributes.contains("useSigma"));

                // fitMode is bound with the same boolean pattern as useSigma and is enabled or
                // hidden by the same rule.
                attributeName = device.getName() + "/fitMode";
                scalar = (IAttribute) attributeList.get(attributeName);
                if (scalar == null) {
                    scalar = (IAttribute) attributeList.add(attributeName);
                }
                fitModeCheckBoxViewer.setAttModel((IBooleanScalar) scalar);
                fitModeEditor.setAttModel((IBooleanScalar) scalar);
                fitModeCheckBoxViewer.setEnabled(!unsupportedAttributes.contains("fitMode"));
                fitModeEditor.setVisible(!unsupportedAttributes.contains("fitMode"));

                // This test must agree with the one in initialize: in non-expert mode the
                // useScaled and searchStoppingMethod widgets were never created, so they are not
                // touched here.
                if (isExpert()) {
                    // useScaled is bound with the same boolean pattern, but only in expert mode.
                    attributeName = device.getName() + "/useScaled";
                    scalar = (IAttribute) attributeList.get(attributeName);
                    if (scalar == null) {
                        scalar = (IAttribute) attributeList.add(attributeName);
                    }
                    useScaledViewer.setAttModel((IBooleanScalar) scalar);
                    useScaledEditor.setAttModel((IBooleanScalar) scalar);
                    useScaledViewer.setEnabled(!unsupportedAttributes.contains("useScaled"));
                    useScaledEditor.setVisible(!unsupportedAttributes.contains("useScaled"));

                    // searchStoppingMethod is a number scalar with its possible values set to 1
                    // and 2 before both widgets get the model.
                    attributeName = device.getName() + "/searchStoppingMethod";
                    scalar = (IAttribute) attributeList.get(attributeName);
                    if (scalar == null) {
                        scalar = (IAttribute) attributeList.add(attributeName);
                    }
                    ((INumberScalar) scalar).setPossibleValues(new double[] { 1, 2 });
                    searchStoppingMethodViewer.setModel((INumberScalar) scalar);
                    searchStoppingMethodEditor.setModel((INumberScalar) scalar);
                    // Records the expert editor width in the same way as maxIterWidth and
                    // epsilonWidth.
                    searchWidth = searchStoppingMethodEditor.getPreferredSize().width;
                    searchStoppingMethodViewer.setEnabled(!unsupportedAttributes.contains("searchStoppingMethod"));
                    searchStoppingMethodEditor.setVisible(!unsupportedAttributes.contains("searchStoppingMethod"));
                }

                // Hiding or showing editors changes the space each row needs, so the layout is
                // recomputed and the panel redrawn while the lock is still held.
                revalidate();
                repaint();
            }
        }
    }

    /**
     * Lazy getter: creates the editor on first call only, with the epsilon tooltip and the panel's
     * current background so it blends in.
     */
    private NumberScalarWheelEditor getEpsilonEditor() {
        if (epsilonEditor == null) {
            epsilonEditor = new NumberScalarWheelEditor();
            epsilonEditor.setToolTipText(epsilonInfo);
            epsilonEditor.setBackground(getBackground());
        }
        return epsilonEditor;
    }

    /**
     * Lazy getter for the epsilon viewer, which gets the same tooltip as the epsilon label.
     */
    private SimpleScalarViewer getEpsilonViewer() {
        if (epsilonViewer == null) {
            epsilonViewer = new SimpleScalarViewer();
            epsilonViewer.setToolTipText(epsilonInfo);
        }
        return epsilonViewer;
    }

    /**
     * Lazy getter for the function-type combo editor; its choices come from the model bound in
     * refreshGUI.
     */
    private StringScalarComboEditor getFittingFunctionTypeEditor() {
        if (fittingFunctionTypeEditor == null) {
            fittingFunctionTypeEditor = new StringScalarComboEditor();
            fittingFunctionTypeEditor.setToolTipText(fittingFunctionTypeInfo);
        }
        return fittingFunctionTypeEditor;
    }

    /**
     * Lazy getter for the function-type viewer, with the shared tooltip.
     */
    private SimpleScalarViewer getFittingFunctionTypeViewer() {
        if (fittingFunctionTypeViewer == null) {
            fittingFunctionTypeViewer = new SimpleScalarViewer();
            fittingFunctionTypeViewer.setToolTipText(fittingFunctionTypeInfo);
        }
        return fittingFunctionTypeViewer;
    }

    /**
     * Same lazy pattern as the epsilon editor: the panel background and the row tooltip are set
     * once, at creation.
     */
    private NumberScalarWheelEditor getNbIterationMaxEditor() {
        if (nbIterationMaxEditor == null) {
            nbIterationMaxEditor = new NumberScalarWheelEditor();
            nbIterationMaxEditor.setBackground(getBackground());
            nbIterationMaxEditor.setToolTipText(nbIterationMaxInfo);
        }
        return nbIterationMaxEditor;
    }

    /**
     * Lazy getter for the nbIterationMax viewer.
     */
    private SimpleScalarViewer getNbIterationMaxViewer() {
        if (nbIterationMaxViewer == null) {
            nbIterationMaxViewer = new SimpleScalarViewer();
            nbIterationMaxViewer.setToolTipText(nbIterationMaxInfo);
        }
        return nbIterationMaxViewer;
    }

    /**
     * Lazy getter for the expert searchStoppingMethod editor; only the expert branch of initialize
     * calls it.
     */
    private NumberScalarWheelEditor getSearchStoppingMethodEditor() {
        if (searchStoppingMethodEditor == null) {
            searchStoppingMethodEditor = new NumberScalarWheelEditor();
            searchStoppingMethodEditor.setBackground(getBackground());
            searchStoppingMethodEditor.setToolTipText(searchStoppingMethodInfo);
        }
        return searchStoppingMethodEditor;
    }

    /**
     * Lazy getter for the expert searchStoppingMethod viewer.
     */
    private SimpleScalarViewer getSearchStoppingMethodViewer() {
        if (searchStoppingMethodViewer == null) {
            searchStoppingMethodViewer = new SimpleScalarViewer();
            searchStoppingMethodViewer.setToolTipText(searchStoppingMethodInfo);
        }
        return searchStoppingMethodViewer;
    }

    /**
     * Check-box viewers use the localised TRUE and FALSE strings from Messages as their labels;
     * the fitMode and useScaled viewers are set up the same way.
     */
    private BooleanScalarCheckBoxViewer getUseSigmaViewer() {
        if (useSigmaViewer == null) {
            useSigmaViewer = new BooleanScalarCheckBoxViewer();
            useSigmaViewer.setTrueLabel(Messages.getString("Parameters.TRUE"));
            useSigmaViewer.setFalseLabel(Messages.getString("Parameters.FALSE"));
            useSigmaViewer.setToolTipText(useSigmaInfo);
        }
        return useSigmaViewer;
    }

    /**
     * Lazy getter for the useSigma combo editor, with the row tooltip.
     */
    private BooleanScalarComboEditor getUseSigmaEditor() {
        if (useSigmaEditor == null) {
            useSigmaEditor = new BooleanScalarComboEditor();
            useSigmaEditor.setToolTipText(useSigmaInfo);
        }
        return useSigmaEditor;
    }

    /**
     * Lazy getter for the expert useScaled combo editor.
     */
    private BooleanScalarComboEditor getUseScaledEditor() {
        if (useScaledEditor == null) {
            useScaledEditor = new BooleanScalarComboEditor();
            useScaledEditor.setToolTipText(useScaledInfo);
        }
        return useScaledEditor;
    }

    /**
     * Lazy getter for the expert useScaled viewer, set up the same way as the useSigma viewer.
     */
    private BooleanScalarCheckBoxViewer getUseScaledViewer() {
        if (useScaledViewer == null) {
            useScaledViewer = new BooleanScalarCheckBoxViewer();
            useScaledViewer.setTrueLabel(Messages.getString("Parameters.TRUE"));
            useScaledViewer.setFalseLabel(Messages.getString("Parameters.FALSE"));
            useScaledViewer.setToolTipText(useScaledInfo);
        }
        return useScaledViewer;
    }

    /**
     * Read by initialize and refreshGUI to decide whether the two expert rows are built and bound.
     */
    public boolean isExpert() {
        return expert;
    }

    /**
     * Lazy getter for the fitMode check-box viewer.
     */
    private BooleanScalarCheckBoxViewer getFitModeCheckBoxViewer() {
        if (fitModeCheckBoxViewer == null) {
            fitModeCheckBoxViewer = new BooleanScalarCheckBoxViewer();
            fitModeCheckBoxViewer.setTrueLabel(Messages.getString("Parameters.TRUE"));
            fitModeCheckBoxViewer.setFalseLabel(Messages.getString("Parameters.FALSE"));
            fitModeCheckBoxViewer.setToolTipText(fitModeInfo);
        }
        return fitModeCheckBoxViewer;
    }

    /**
     * Lazy getter for the fitMode combo editor.
     */
    private BooleanScalarComboEditor getFitModeEditor() {
        if (fitModeEditor == null) {
            fitModeEditor = new BooleanScalarComboEditor();
            fitModeEditor.setToolTipText(fitModeInfo);
        }
        return fitModeEditor;
    }

    /**
     * Stores the list through the superclass first, so the refresh that follows reads the new
     * names. If there is no device yet, the refresh does nothing and the list is applied on a
     * later refresh.
     */
    @Override
    public void setUnsupportedAttributes(ArrayList<String> unsupportedAttributes) {
        super.setUnsupportedAttributes(unsupportedAttributes);
        // Refresh so that unsupported attributes get disabled
        try {
            // A failure during the refresh is printed as a stack trace and not passed to the
            // caller, so the list stays stored even when the widgets could not be updated.
            refreshGUI();
        } catch (ConnectionException e) {
            e.printStackTrace();
        } catch (DevFailed e) {
            e.printStackTrace();
        }
    }
}
