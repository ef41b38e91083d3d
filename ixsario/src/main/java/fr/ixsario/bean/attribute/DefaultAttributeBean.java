/*
 * Shows a numeric scalar attribute named by the bean's model, with a read-only viewer and, beside
 * it, a wheel editor when the attribute is writable; if the model does not resolve to a number
 * scalar, a centred error label is shown instead. The inherited hooks clearGUI, refreshGUI and
 * onConnectionError all call refreshModel, which empties the inner panel and rebuilds it from
 * attributeList. The viewer, the editor and the layout constraints are created once, lazily, and
 * reused on every rebuild.
 */
package fr.ixsario.bean.attribute;

import fr.esrf.tangoatk.core.IEntity;
import fr.esrf.tangoatk.core.INumberScalar;
import fr.esrf.tangoatk.widget.attribute.NumberScalarWheelEditor;
import fr.esrf.tangoatk.widget.attribute.SimpleScalarViewer;
import fr.ixsario.bean.AbstractBean;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * 
 * A class with a SimpleScalarViewer as a reader and a NumberScalarWheelEditor
 * as a writer. The NumberScalarWheelEditor is only displayed if the model is
 * writable. If the model is not a number scalar, an error label is displayed
 * instead.
 */

public class DefaultAttributeBean extends AbstractBean {

    /** SimpleScalarViewer to display readable attribute. */
    private SimpleScalarViewer readScalarViewer = null;

    /**
     * NumberScalarWheelEditor to write attribute. Displayed next to the
     * SimpleScalarViewer when the scalar is writeable
     */
    private NumberScalarWheelEditor writeScalarWheelEditor = null;

    /**
     * Holds whatever refreshModel puts in it; its children are removed and added again on each
     * rebuild.
     */
    private JPanel mainPanel = null;
    private JLabel errorLabel;
    /**
     * Reader sits in column 0 and stretches both ways, writer in column 1 has no horizontal weight
     * so the reader takes the spare width, and the error label spans every remaining cell.
     */
    private GridBagConstraints readerConstraints;
    private GridBagConstraints writerConstraints;
    private GridBagConstraints errorConstraints;

    /**
     * Constructor
     */
    public DefaultAttributeBean() {

        super();
        // Built once and re-added whenever the model is not a number scalar.
        errorLabel = new JLabel("No viewer corresponding to selection", SwingConstants.CENTER);

        initialize();
    }

    /**
     * This method initializes this
     * 
     */
    private void initialize() {
        try {
            this.setLayout(new GridBagLayout());

            // Row 0 fills horizontally with zero vertical weight, so the panel keeps its preferred
            // height.
            GridBagConstraints c1 = new GridBagConstraints();
            c1.fill = GridBagConstraints.HORIZONTAL;
            c1.gridx = 0;
            c1.gridy = 0;
            c1.weightx = 1;
            c1.weighty = 0;

            this.add(getMainPanel(), c1);

            // The glue in row 1 takes all the vertical weight, pushing the panel to the top of the
            // bean.
            GridBagConstraints c2 = new GridBagConstraints();
            c2.fill = GridBagConstraints.BOTH;
            c2.gridx = 0;
            c2.gridy = 1;
            c2.weightx = 1;
            c2.weighty = 1;

            this.add(Box.createGlue(), c2);
        }
        catch (Throwable e) {
        }
    }

    private JPanel getMainPanel() {
        if (mainPanel == null) {
            // The constraints are built together with the panel, so they exist before refreshModel
            // adds any child with them.
            initConstraints();
            mainPanel = new JPanel();
        }
        return mainPanel;
    }

    protected void initConstraints() {

        readerConstraints = new GridBagConstraints();
        readerConstraints.fill = GridBagConstraints.BOTH;
        readerConstraints.gridx = 0;
        readerConstraints.gridy = 0;
        readerConstraints.weightx = 1.0;
        readerConstraints.weighty = 1.0;
        readerConstraints.gridheight = GridBagConstraints.REMAINDER;

        writerConstraints = new GridBagConstraints();
        writerConstraints.fill = GridBagConstraints.VERTICAL;
        writerConstraints.gridx = 1;
        writerConstraints.gridy = 0;
        writerConstraints.weightx = 0.0;
        writerConstraints.weighty = 1.0;
        writerConstraints.gridheight = GridBagConstraints.REMAINDER;

        errorConstraints = new GridBagConstraints();
        errorConstraints.fill = GridBagConstraints.BOTH;
        errorConstraints.gridx = 0;
        errorConstraints.gridy = 0;
        errorConstraints.weightx = 1.0;
        errorConstraints.weighty = 1.0;
        errorConstraints.gridwidth = GridBagConstraints.REMAINDER;
        errorConstraints.gridheight = GridBagConstraints.REMAINDER;
    }

    /**
     * This method initializes readScalarViewer
     * 
     * @return fr.esrf.tangoatk.widget.attribute.SimpleScalarViewer
     */
    private SimpleScalarViewer getReadScalarViewer() {
        if (readScalarViewer == null) {
            try {
                readScalarViewer = new SimpleScalarViewer();
                readScalarViewer.setSizingBehavior(SimpleScalarViewer.MATRIX_BEHAVIOR);
                // Starts hidden; refreshModel shows it only once a number scalar is set as its
                // model.
                readScalarViewer.setVisible(false);
            }
            catch (Throwable e) {
            }
        }
        return readScalarViewer;
    }

    /**
     * This method initializes writeScalarWheelEditor
     * 
     * @return fr.esrf.tangoatk.widget.attribute.NumberScalarWheelEditor
     */
    private NumberScalarWheelEditor getWriteScalarWheelEditor() {
        if (writeScalarWheelEditor == null) {
            try {

                writeScalarWheelEditor = new NumberScalarWheelEditor();
                writeScalarWheelEditor.setVisible(false);
            }
            catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return writeScalarWheelEditor;
    }

    /**
     * Rebuilds the panel content according to the current model.
     */
    protected void refreshModel() {
        // Removing first stops old components from piling up; with a null or blank model the panel
        // is left empty.
        getMainPanel().removeAll();
        if (model != null && !("".equals(model.trim()))) {
            getMainPanel().setLayout(new GridBagLayout());
            // get model from list
            IEntity entity = attributeList.get(model);

            NumberScalarWheelEditor writeBean = getWriteScalarWheelEditor();
            SimpleScalarViewer readBean = getReadScalarViewer();
            // Covers both a name missing from attributeList and an entity of another type: both
            // widgets are hidden and only the error label is added.
            if (entity == null || !(entity instanceof INumberScalar)) {
                readBean.setVisible(false);
                writeBean.setVisible(false);
                // Stops refreshing for the whole list, not just this attribute.
                attributeList.stopRefresher();
                getMainPanel().add(errorLabel, errorConstraints);
            }
            else {
                INumberScalar attribute = (INumberScalar) entity;

                // configure SimpleScalarViewer
                readBean.setModel(attribute);
                readBean.revalidate();
                getMainPanel().add(readBean, readerConstraints);
                readBean.setVisible(true);
                // configure NumberScalarWheelEditor
                if (attribute.isWritable()) {
                    writeBean.setModel(attribute);
                    writeBean.setFormat(attribute.getFormat());
                    getMainPanel().add(writeBean, writerConstraints);
                    writeBean.setVisible(true);
                }
                else {
                    // Detaching the model stops the hidden editor from tracking a read-only
                    // attribute; it is also not added back to the panel.
                    writeBean.setModel(null);
                    writeBean.setVisible(false);
                }
                // Refreshing runs only while a valid number scalar is on screen.
                attributeList.startRefresher();
            }
        }
        // Both the panel and the bean are revalidated so the layout is recomputed after the
        // children change, and the repaint removes what the old components left on screen.
        getMainPanel().revalidate();
        this.revalidate();
        this.repaint();
    }

    @Override
    protected void clearGUI() {
        // What stays depends on the model at this moment; a null or blank model leaves the panel
        // empty.
        refreshModel();
    }

    @Override
    protected void refreshGUI() {
        refreshModel();
    }

    @Override
    protected void onConnectionError() {
        // If the model then no longer resolves to a number scalar in attributeList, the error
        // label replaces the viewers.
        refreshModel();

    }

}
