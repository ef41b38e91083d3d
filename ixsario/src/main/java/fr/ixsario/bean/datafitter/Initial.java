/*
 * Builds a Swing panel that shows and edits a Tango device's initial fit parameters through ATK
 * widgets. It covers one boolean mode and four number scalars (position, width, height,
 * background), one grid row each with a label, a viewer and an editor. The constructor creates the
 * widgets through cached getters and places them. refreshGUI later binds them to the device's
 * attributes and enables or hides them according to the inherited unsupported-attribute list. It
 * also subscribes to the device's fittingFunctionType string attribute. Each new non-null value of
 * that attribute adds the background row when the trimmed text ends with "b", and removes the row
 * otherwise.
 */
package fr.ixsario.bean.datafitter;

import fr.esrf.Tango.DevFailed;
import fr.esrf.tangoatk.core.AttributeStateEvent;
import fr.esrf.tangoatk.core.ConnectionException;
import fr.esrf.tangoatk.core.ErrorEvent;
import fr.esrf.tangoatk.core.IAttribute;
import fr.esrf.tangoatk.core.IBooleanScalar;
import fr.esrf.tangoatk.core.INumberScalar;
import fr.esrf.tangoatk.core.IStringScalar;
import fr.esrf.tangoatk.core.IStringScalarListener;
import fr.esrf.tangoatk.core.StringScalarEvent;
import fr.esrf.tangoatk.widget.attribute.BooleanScalarCheckBoxViewer;
import fr.esrf.tangoatk.widget.attribute.BooleanScalarComboEditor;
import fr.esrf.tangoatk.widget.attribute.NumberScalarWheelEditor;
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
 * The panel implements IStringScalarListener so that refreshGUI can register it on the
 * fittingFunctionType attribute. Only stringScalarChange does any work; stateChange and
 * errorChange are left empty.
 */
public class Initial extends AbstractBean implements IStringScalarListener {

    /**
     * Texts are read from Messages once, when the class is loaded. Each Title string becomes a
     * row's label text. The matching Info string is the tooltip for that row's label, viewer and
     * editor alike.
     */
    protected static final String initialsParametersModeInfo = Messages.getString("Initial.INITPARAMMODE_INFO");
    protected static final String initialsParametersModeTitle = Messages.getString("Initial.INITPARAMMODE_TITLE");
    protected static final String initialPositionInfo = Messages.getString("Initial.INITPOSITION_INFO");
    protected static final String initialPositionTitle = Messages.getString("Initial.INITPOSITION_TITLE");
    protected static final String initialWidthInfo = Messages.getString("Initial.INITWIDTH_INFO");
    protected static final String initialWidthTitle = Messages.getString("Initial.INITWIDTH_TITLE");
    protected static final String initialHeightInfo = Messages.getString("Initial.INITHEIGHT_INFO");
    protected static final String initialHeightTitle = Messages.getString("Initial.INITHEIGHT_TITLE");
    protected static final String initialBackgroundInfo = Messages.getString("Initial.INITBG_INFO");
    protected static final String initialBackgroundTitle = Messages.getString("Initial.INITBG_TITLE");
    /**
     * Each viewer and editor is created once by its getter and kept for the panel's life.
     * refreshGUI and updateDynamicFields therefore always work on the same instances that were
     * added to the layout.
     */
    private JLabel initialsParametersModeLabel = null;
    private BooleanScalarCheckBoxViewer initialsParametersModeViewer = null;
    private BooleanScalarComboEditor initialsParametersModeEditor = null;
    private JLabel initialPositionLabel = null;
    private SimpleScalarViewer initialPositionViewer = null;
    private NumberScalarWheelEditor initialPositionEditor = null;
    private JLabel initialWidthLabel = null;
    private SimpleScalarViewer initialWidthViewer = null;
    private NumberScalarWheelEditor initialWidthEditor = null;
    private JLabel initialHeightLabel = null;
    private SimpleScalarViewer initialHeightViewer = null;
    private NumberScalarWheelEditor initialHeightEditor = null;
    private JLabel initialBackgroundLabel = null;
    private SimpleScalarViewer initialBackgroundViewer = null;
    private NumberScalarWheelEditor initialBackgroundEditor = null;

    /**
     * This holds the attribute this panel is currently registered on. refreshGUI needs it to
     * unregister the previous subscription before it subscribes again.
     */
    private IStringScalar fittingFunctionType = null;
    /**
     * This is the last non-null function type received. It is null until the first event, so the
     * first non-null value always counts as a change and triggers updateDynamicFields.
     */
    private String lastValue;

    /**
     * Unlike the other rows' constraints, which are locals in initialize, the background row's
     * constraints are kept as fields. updateDynamicFields can then re-add that row into the same
     * grid cells (row 4) after it has been removed.
     */
    private GridBagConstraints initialBackgroundLabelConstraints = null;
    private GridBagConstraints initialBackgroundViewerConstraints = null;
    private GridBagConstraints initialBackgroundEditorConstraints = null;

    /**
     * These colours are used only for the titled border set at the end of initialize: titleColor
     * for the title text and borderColor for the one-pixel line.
     */
    protected static final Color titleColor = new Color(50, 50, 150);
    protected static final Color borderColor = new Color(200, 200, 255);

    /**
     * This is the default constructor
     */
    public Initial() {
        // The constructor builds the whole layout at once. No attribute is bound until refreshGUI
        // runs, so the widgets start without a model.
        super();
        initialize();
    }

    /**
     * This method initializes this
     *
     */
    private void initialize() {
        // Label initial parameters mode
        initialsParametersModeLabel = new JLabel();
        // Labels are centred in their cell. Their column takes no extra width because their
        // constraints leave weightx at zero.
        initialsParametersModeLabel.setHorizontalAlignment(SwingConstants.CENTER);
        initialsParametersModeLabel.setText(initialsParametersModeTitle);
        initialsParametersModeLabel.setToolTipText(initialsParametersModeInfo);

        // Label initial position
        initialPositionLabel = new JLabel();
        initialPositionLabel.setHorizontalAlignment(SwingConstants.CENTER);
        initialPositionLabel.setText(initialPositionTitle);
        initialPositionLabel.setToolTipText(initialPositionInfo);

        // Label initial width
        initialWidthLabel = new JLabel();
        initialWidthLabel.setHorizontalAlignment(SwingConstants.CENTER);
        initialWidthLabel.setText(initialWidthTitle);
        initialWidthLabel.setToolTipText(initialWidthInfo);

        // Label initial height
        initialHeightLabel = new JLabel();
        initialHeightLabel.setHorizontalAlignment(SwingConstants.CENTER);
        initialHeightLabel.setText(initialHeightTitle);
        initialHeightLabel.setToolTipText(initialHeightInfo);

        // Label initial background parameter
        initialBackgroundLabel = new JLabel();
        initialBackgroundLabel.setHorizontalAlignment(SwingConstants.CENTER);
        initialBackgroundLabel.setText(initialBackgroundTitle);
        initialBackgroundLabel.setToolTipText(initialBackgroundInfo);

        // Panel layout
        this.setLayout(new GridBagLayout());

        // Initial parameters mode label constraints
        GridBagConstraints initialsParametersModeLabelConstraints = new GridBagConstraints();
        // Grid scheme used by all rows: column 0 holds the label, column 1 the viewer and column 2
        // the editor. The row index is 0 for mode, 1 position, 2 width, 3 height and 4 background.
        initialsParametersModeLabelConstraints.fill = GridBagConstraints.HORIZONTAL;
        initialsParametersModeLabelConstraints.gridx = 0;
        initialsParametersModeLabelConstraints.gridy = 0;

        // Initial parameters mode viewer constraints
        GridBagConstraints initialsParametersModeViewerConstraints = new GridBagConstraints();
        // The mode viewer fills both directions, whereas the number viewers below fill only
        // horizontally. This lets the checkbox viewer also stretch to the row height.
        initialsParametersModeViewerConstraints.fill = GridBagConstraints.BOTH;
        initialsParametersModeViewerConstraints.gridx = 1;
        initialsParametersModeViewerConstraints.gridy = 0;
        // Extra width is shared 0.9 to 0.1 between viewer and editor. For example, if the panel
        // grows by 100 pixels, the viewer column takes about 90 and the editor column about 10,
        // and the label column gets none.
        initialsParametersModeViewerConstraints.weightx = 0.9;

        // Initial parameters mode editor constraints
        GridBagConstraints initialsParametersModeEditorConstraints = new GridBagConstraints();
        initialsParametersModeEditorConstraints.fill = GridBagConstraints.BOTH;
        initialsParametersModeEditorConstraints.gridx = 2;
        initialsParametersModeEditorConstraints.gridy = 0;
        initialsParametersModeEditorConstraints.weightx = 0.1;

        // Initial position label constraints
        GridBagConstraints initialPositionLabelConstraints = new GridBagConstraints();
        initialPositionLabelConstraints.fill = GridBagConstraints.HORIZONTAL;
        initialPositionLabelConstraints.gridx = 0;
        initialPositionLabelConstraints.gridy = 1;

        // Initial position viewer constraints
        GridBagConstraints initialPositionViewerConstraints = new GridBagConstraints();
        initialPositionViewerConstraints.fill = GridBagConstraints.HORIZONTAL;
        initialPositionViewerConstraints.gridx = 1;
        initialPositionViewerConstraints.gridy = 1;
        initialPositionViewerConstraints.weightx = 0.9;

        // Initial position editor constraints
        GridBagConstraints initialPositionEditorConstraints = new GridBagConstraints();
        initialPositionEditorConstraints.fill = GridBagConstraints.BOTH;
        initialPositionEditorConstraints.gridx = 2;
        initialPositionEditorConstraints.gridy = 1;
        initialPositionEditorConstraints.weightx = 0.1;

        // Initial width label constraints
        GridBagConstraints initialWidthLabelConstraints = new GridBagConstraints();
        initialWidthLabelConstraints.fill = GridBagConstraints.HORIZONTAL;
        initialWidthLabelConstraints.gridx = 0;
        initialWidthLabelConstraints.gridy = 2;

        // Initial width viewer constraints
        GridBagConstraints initialWidthViewerConstraints = new GridBagConstraints();
        initialWidthViewerConstraints.fill = GridBagConstraints.HORIZONTAL;
        initialWidthViewerConstraints.gridx = 1;
        initialWidthViewerConstraints.gridy = 2;
        initialWidthViewerConstraints.weightx = 0.9;

        // Initial width editor constraints
        GridBagConstraints initialWidthEditorConstraints = new GridBagConstraints();
        initialWidthEditorConstraints.fill = GridBagConstraints.BOTH;
        initialWidthEditorConstraints.gridx = 2;
        initialWidthEditorConstraints.gridy = 2;
        initialWidthEditorConstraints.weightx = 0.1;

        // Initial height label constraints
        GridBagConstraints initialHeightLabelConstraints = new GridBagConstraints();
        initialHeightLabelConstraints.fill = GridBagConstraints.HORIZONTAL;
        initialHeightLabelConstraints.gridx = 0;
        initialHeightLabelConstraints.gridy = 3;

        // Initial height viewer constraints
        GridBagConstraints initialHeightViewerConstraints = new GridBagConstraints();
        initialHeightViewerConstraints.fill = GridBagConstraints.HORIZONTAL;
        initialHeightViewerConstraints.gridx = 1;
        initialHeightViewerConstraints.gridy = 3;
        initialHeightViewerConstraints.weightx = 0.9;

        // Initial height editor constraints
        GridBagConstraints initialHeightEditorConstraints = new GridBagConstraints();
        initialHeightEditorConstraints.fill = GridBagConstraints.BOTH;
        initialHeightEditorConstraints.gridx = 2;
        initialHeightEditorConstraints.gridy = 3;
        initialHeightEditorConstraints.weightx = 0.1;

        // Initial background parameter label constraints
        initialBackgroundLabelConstraints = new GridBagConstraints();
        initialBackgroundLabelConstraints.fill = GridBagConstraints.HORIZONTAL;
        initialBackgroundLabelConstraints.gridx = 0;
        initialBackgroundLabelConstraints.gridy = 4;

        // Initial background parameter viewer constraints
        initialBackgroundViewerConstraints = new GridBagConstraints();
        initialBackgroundViewerConstraints.fill = GridBagConstraints.HORIZONTAL;
        initialBackgroundViewerConstraints.gridx = 1;
        initialBackgroundViewerConstraints.gridy = 4;
        initialBackgroundViewerConstraints.weightx = 0.9;

        // Initial background parameter editor constraints
        initialBackgroundEditorConstraints = new GridBagConstraints();
        initialBackgroundEditorConstraints.fill = GridBagConstraints.BOTH;
        initialBackgroundEditorConstraints.gridx = 2;
        initialBackgroundEditorConstraints.gridy = 4;
        initialBackgroundEditorConstraints.weightx = 0.1;

        // All five rows are added here, including the background row. The background row therefore
        // stays visible until the first fittingFunctionType value that does not end with "b"
        // removes it.
        this.add(initialsParametersModeLabel, initialsParametersModeLabelConstraints);
        // The getters create the widgets on first call. The later calls in initialize, refreshGUI
        // and updateDynamicFields return these same cached objects.
        add(getInitialsParametersModeViewer(), initialsParametersModeViewerConstraints);
        add(getInitialsParametersModeEditor(), initialsParametersModeEditorConstraints);
        this.add(initialPositionLabel, initialPositionLabelConstraints);
        this.add(getInitialPositionViewer(), initialPositionViewerConstraints);
        this.add(getInitialPositionEditor(), initialPositionEditorConstraints);
        this.add(initialWidthLabel, initialWidthLabelConstraints);
        this.add(getInitialWidthViewer(), initialWidthViewerConstraints);
        this.add(getInitialWidthEditor(), initialWidthEditorConstraints);
        this.add(initialHeightLabel, initialHeightLabelConstraints);
        this.add(getInitialHeightViewer(), initialHeightViewerConstraints);
        this.add(getInitialHeightEditor(), initialHeightEditorConstraints);
        this.add(initialBackgroundLabel, initialBackgroundLabelConstraints);
        this.add(getInitialBackgroundViewer(), initialBackgroundViewerConstraints);
        this.add(getInitialBackgroundEditor(), initialBackgroundEditorConstraints);

        // Sets the font of the editors to the font of the viewers
        getInitialsParametersModeEditor().setFont(getInitialsParametersModeViewer().getFont());
        getInitialPositionEditor().setFont(getInitialPositionViewer().getFont());
        getInitialWidthEditor().setFont(getInitialWidthViewer().getFont());
        getInitialHeightEditor().setFont(getInitialHeightViewer().getFont());
        getInitialBackgroundEditor().setFont(getInitialBackgroundViewer().getFont());

        // Sets the border characteristics
        this.setBorder(new TitledBorder(new LineBorder(borderColor, 1),
                Messages.getString("Initial.BORDER_TITLE"), TitledBorder.DEFAULT_JUSTIFICATION,
                TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.BOLD, 12), titleColor));
    }

    /**
     * This method is useless here
     */
    @Override
    protected void clearGUI() {
    }

    /**
     * This method is useless here
     */
    @Override
    protected void onConnectionError() {
    }

    /**
     * Rebinds every widget to the current device. Nothing happens unless both the inherited device
     * and attributeList are set. The whole rebinding runs while holding the lock on attributeList,
     * so each look-up and insertion pair happens together relative to other code that synchronizes
     * on that list.
     */
    @Override
    protected void refreshGUI() throws ConnectionException, DevFailed {
        if ((device != null) && (attributeList != null)) {
            synchronized (attributeList) {
                // The full attribute name is the device name plus a slash plus the short name. For
                // a device named "a/b/c", this gives "a/b/c/initialsParametersMode".
                String attributeName = device.getName() + "/initialsParametersMode";
                IAttribute scalar = (IAttribute) attributeList.get(attributeName);
                // An entry already in the list is reused. Only when get returns null is the
                // attribute added, which returns the new entry. The result is then cast to the
                // scalar type the widgets expect, so an attribute of another type fails with
                // ClassCastException.
                if (scalar == null) {
                    scalar = (IAttribute) attributeList.add(attributeName);
                }
                initialsParametersModeViewer.setAttModel((IBooleanScalar) scalar);
                initialsParametersModeEditor.setAttModel((IBooleanScalar) scalar);
                // Membership is checked by short name, without the device prefix. An unsupported
                // attribute keeps its viewer visible but disabled, while its editor is hidden
                // entirely.
                initialsParametersModeViewer.setEnabled(!unsupportedAttributes.contains("initialsParametersMode"));
                initialsParametersModeEditor.setVisible(!unsupportedAttributes.contains("initialsParametersMode"));

                // The four number rows repeat the same get-or-add steps as the mode row. They bind
                // through setModel, whereas the boolean widgets above use setAttModel.
                attributeName = device.getName() + "/initialPosition";
                scalar = (IAttribute) attributeList.get(attributeName);
                if (scalar == null) {
                    scalar = (IAttribute) attributeList.add(attributeName);
                }
                initialPositionViewer.setModel((INumberScalar) scalar);
                initialPositionEditor.setModel((INumberScalar) scalar);
                initialPositionViewer.setEnabled(!unsupportedAttributes.contains("initialPosition"));
                initialPositionEditor.setVisible(!unsupportedAttributes.contains("initialPosition"));

                attributeName = device.getName() + "/initialWidth";
                scalar = (IAttribute) attributeList.get(attributeName);
                if (scalar == null) {
                    scalar = (IAttribute) attributeList.add(attributeName);
                }
                initialWidthViewer.setModel((INumberScalar) scalar);
                initialWidthEditor.setModel((INumberScalar) scalar);
                initialWidthViewer.setEnabled(!unsupportedAttributes.contains("initialWidth"));
                initialWidthEditor.setVisible(!unsupportedAttributes.contains("initialWidth"));

                attributeName = device.getName() + "/initialHeight";
                scalar = (IAttribute) attributeList.get(attributeName);
                if (scalar == null) {
                    scalar = (IAttribute) attributeList.add(attributeName);
                }
                initialHeightViewer.setModel((INumberScalar) scalar);
                initialHeightEditor.setModel((INumberScalar) scalar);
                initialHeightViewer.setEnabled(!unsupportedAttributes.contains("initialHeight"));
                initialHeightEditor.setVisible(!unsupportedAttributes.contains("initialHeight"));

                // The background widgets are bound even when updateDynamicFields has removed them
                // from the panel. A later re-add therefore shows an already connected viewer and
                // editor.
                attributeName = device.getName() + "/initialBackground";
                scalar = (IAttribute) attributeList.get(attributeName);
                if (scalar == null) {
                    scalar = (IAttribute) attributeList.add(attributeName);
                }
                initialBackgroundViewer.setModel((INumberScalar) scalar);
                initialBackgroundEditor.setModel((INumberScalar) scalar);
                initialBackgroundViewer.setEnabled(!unsupportedAttributes.contains("initialBackground"));
                initialBackgroundEditor.setVisible(!unsupportedAttributes.contains("initialBackground"));

                // The previous subscription is removed before the look-up. Without this, each call
                // to refreshGUI would register this panel once more on the same attribute, and
                // every change would be delivered several times.
                attributeName = device.getName() + "/fittingFunctionType";
                if (fittingFunctionType != null) {
                    fittingFunctionType.removeStringScalarListener(this);
                }
                fittingFunctionType = (IStringScalar) attributeList.get(attributeName);
                if (fittingFunctionType == null) {
                    fittingFunctionType = (IStringScalar) attributeList.add(attributeName);
                }
                // Registration happens on every refresh. This is what drives stringScalarChange
                // and, through it, showing or hiding the background row.
                fittingFunctionType.addStringScalarListener(this);

                // The panel is revalidated and repainted so that editors hidden or shown above are
                // laid out again and drawn at once.
                revalidate();
                repaint();
            }
        }
    }

    /**
     * This method initializes initialBackgroundEditor
     *
     * @return fr.esrf.tangoatk.widget.attribute.NumberScalarWheelEditor
     */
    private NumberScalarWheelEditor getInitialBackgroundEditor() {
        // The editor takes the panel's background colour at creation time. A later change to the
        // panel background is not copied to it.
        if (initialBackgroundEditor == null) {
            initialBackgroundEditor = new NumberScalarWheelEditor();
            initialBackgroundEditor.setBackground(getBackground());
            initialBackgroundEditor.setToolTipText(initialBackgroundInfo);
        }
        return initialBackgroundEditor;
    }

    /**
     * This method initializes initialBackgroundViewer
     *
     * @return fr.esrf.tangoatk.widget.attribute.SimpleScalarViewer
     */
    private SimpleScalarViewer getInitialBackgroundViewer() {
        // The viewer is created only on the first call and returns the cached instance afterwards.
        // Its tooltip is the same text as its row label's tooltip.
        if (initialBackgroundViewer == null) {
            initialBackgroundViewer = new SimpleScalarViewer();
            initialBackgroundViewer.setToolTipText(initialBackgroundInfo);
        }
        return initialBackgroundViewer;
    }

    /**
     * This method initializes initialHeightEditor
     *
     * @return fr.esrf.tangoatk.widget.attribute.NumberScalarWheelEditor
     */
    private NumberScalarWheelEditor getInitialHeightEditor() {
        // This follows the same cached pattern as the other number editors. The height row's
        // tooltip is shared by the label, viewer and editor.
        if (initialHeightEditor == null) {
            initialHeightEditor = new NumberScalarWheelEditor();
            initialHeightEditor.setBackground(getBackground());
            initialHeightEditor.setToolTipText(initialHeightInfo);
        }
        return initialHeightEditor;
    }

    /**
     * This method initializes initialHeightViewer
     *
     * @return fr.esrf.tangoatk.widget.attribute.SimpleScalarViewer
     */
    private SimpleScalarViewer getInitialHeightViewer() {
        if (initialHeightViewer == null) {
            initialHeightViewer = new SimpleScalarViewer();
            initialHeightViewer.setToolTipText(initialHeightInfo);
        }
        return initialHeightViewer;
    }

    /**
     * This method initializes initialsParametersModeEditor
     *
     * @return fr.esrf.tangoatk.widget.attribute.BooleanScalarComboEditor
     */
    private BooleanScalarComboEditor getInitialsParametersModeEditor() {
        // The boolean mode is edited through a combo editor, while the viewer beside it shows the
        // value as a checkbox.
        if (initialsParametersModeEditor == null) {
            initialsParametersModeEditor = new BooleanScalarComboEditor();
            initialsParametersModeEditor.setBackground(getBackground());
            initialsParametersModeEditor.setToolTipText(initialsParametersModeInfo);
        }
        return initialsParametersModeEditor;
    }

    /**
     * This method initializes initialsParametersModeViewer
     *
     * @return fr.esrf.tangoatk.widget.attribute.BooleanScalarCheckBoxViewer
     */
    private BooleanScalarCheckBoxViewer getInitialsParametersModeViewer() {
        if (initialsParametersModeViewer == null) {

            // The viewer's true and false texts come from Messages rather than being fixed
            // strings.
            initialsParametersModeViewer = new BooleanScalarCheckBoxViewer();
            initialsParametersModeViewer.setTrueLabel(Messages.getString("Initial.TRUE"));
            initialsParametersModeViewer.setFalseLabel(Messages.getString("Initial.FALSE"));
            initialsParametersModeViewer.setToolTipText(initialsParametersModeInfo);

        }
        return initialsParametersModeViewer;
    }

    /**
     * This method initializes initialPositionEditor
     *
     * @return fr.esrf.tangoatk.widget.attribute.NumberScalarWheelEditor
     */
    private NumberScalarWheelEditor getInitialPositionEditor() {
        // This follows the same cached pattern. The panel background is copied once, as for the
        // other editors.
        if (initialPositionEditor == null) {
            initialPositionEditor = new NumberScalarWheelEditor();
            initialPositionEditor.setBackground(getBackground());
            initialPositionEditor.setToolTipText(initialPositionInfo);
        }
        return initialPositionEditor;
    }

    /**
     * This method initializes initialPositionViewer
     *
     * @return fr.esrf.tangoatk.widget.attribute.SimpleScalarViewer
     */
    private SimpleScalarViewer getInitialPositionViewer() {
        // The position viewer is a plain SimpleScalarViewer bound later to the position number
        // scalar in refreshGUI.
        if (initialPositionViewer == null) {
            initialPositionViewer = new SimpleScalarViewer();
            initialPositionViewer.setToolTipText(initialPositionInfo);
        }
        return initialPositionViewer;
    }

    /**
     * This method initializes initialWidthEditor
     *
     * @return fr.esrf.tangoatk.widget.attribute.NumberScalarWheelEditor
     */
    private NumberScalarWheelEditor getInitialWidthEditor() {
        // The width editor is created once and configured like the other wheel editors.
        if (initialWidthEditor == null) {
            initialWidthEditor = new NumberScalarWheelEditor();
            initialWidthEditor.setBackground(getBackground());
            initialWidthEditor.setToolTipText(initialWidthInfo);
        }
        return initialWidthEditor;
    }

    /**
     * This method initializes initialWidthViewer
     *
     * @return fr.esrf.tangoatk.widget.attribute.SimpleScalarViewer
     */
    private SimpleScalarViewer getInitialWidthViewer() {
        // The width viewer is created once and reused for every rebinding in refreshGUI.
        if (initialWidthViewer == null) {
            initialWidthViewer = new SimpleScalarViewer();
            initialWidthViewer.setToolTipText(initialWidthInfo);
        }
        return initialWidthViewer;
    }

    /**
     * After the superclass stores the new list, the panel runs refreshGUI again so the enabled and
     * visible states match the list at once. Connection and device failures are printed and not
     * rethrown, so the caller never sees them. If device or attributeList is not yet set,
     * refreshGUI does nothing and the list takes effect on a later refresh.
     */
    @Override
    public void setUnsupportedAttributes(final ArrayList<String> unsupportedAttributes) {
        super.setUnsupportedAttributes(unsupportedAttributes);
        try {
            refreshGUI();
        } catch (ConnectionException e) {
            e.printStackTrace();
        } catch (DevFailed e) {
            e.printStackTrace();
        }
    }

    /**
     * This method is called when the fittingFunctionType attribute changes.
     *
     * @param e the event.
     */
    public void stringScalarChange(final StringScalarEvent e) {
        // Null values and repeats of the previous value are ignored. For example, with events
        // "xb", "xb", "x", only the first and third call updateDynamicFields.
        if ((e.getValue() != null) && (!e.getValue().equals(lastValue))) {
            // lastValue must be stored before the update, because updateDynamicFields reads the
            // field rather than the event.
            lastValue = e.getValue();
            updateDynamicFields();
        }
    }

    /**
     * This method is useless here
     */
    public void stateChange(final AttributeStateEvent e) {
    }

    /**
     * This method is useless here
     */
    public void errorChange(final ErrorEvent evt) {
    }

    /**
     * This method is called when the fitting function type changes.
     * It adds or hides some widgets depending on the type of function.
     */
    private void updateDynamicFields() {

        // When the fitting function type ends with "b", add the background fields
        if ((lastValue.trim()).endsWith("b")) {
            // The label's parent is used to test whether the whole background row is present. All
            // three widgets are always added and removed together, so repeated values of the same
            // kind leave the panel unchanged. The test uses the trimmed text and is case
            // sensitive: " xb " shows the row, but "xB" hides it.
            if (initialBackgroundLabel.getParent() == null) {
                // The row is re-added with its stored constraints. GridBagLayout places components
                // by gridx and gridy, so the row returns below the height row even though it is
                // added last.
                add(initialBackgroundLabel, initialBackgroundLabelConstraints);
                add(getInitialBackgroundViewer(), initialBackgroundViewerConstraints);
                add(getInitialBackgroundEditor(), initialBackgroundEditorConstraints);
            }
        } else {
            // Removal takes out the label, viewer and editor. The widgets themselves stay cached
            // in their fields, keeping their models, so a later re-add restores them unchanged.
            if (initialBackgroundLabel.getParent() != null) {
                remove(initialBackgroundLabel);
                remove(getInitialBackgroundViewer());
                remove(getInitialBackgroundEditor());
            }
        }

        // The panel must be revalidated after adding or removing components so the grid is
        // recomputed. Repainting clears the area the removed row occupied.
        revalidate();
        repaint();
    }
}
