// Stand-in for ATK's StringScalarComboEditor: a combo box of the attribute's possible values
// that writes the choice.
package fr.esrf.tangoatk.widget.attribute;

import fr.esrf.Tango.DevFailed;
import fr.esrf.tangoatk.core.AttributeStateEvent;
import fr.esrf.tangoatk.core.ErrorEvent;
import fr.esrf.tangoatk.core.IStringScalar;
import fr.esrf.tangoatk.core.IStringScalarListener;
import fr.esrf.tangoatk.core.StringScalarEvent;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;

public class StringScalarComboEditor extends JComboBox<String> implements IStringScalarListener {

    private IStringScalar model;
    private boolean updating;

    public StringScalarComboEditor() {
        addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (!updating && model != null && getSelectedItem() != null) {
                    try {
                        model.setValue((String) getSelectedItem());
                    } catch (DevFailed ex) {
                        JOptionPane.showMessageDialog(StringScalarComboEditor.this, ex.errors[0].desc,
                                model.getName(), JOptionPane.ERROR_MESSAGE);
                    }
                }
            }
        });
    }

    public void setStringModel(IStringScalar model) {
        if (this.model != null) {
            this.model.removeStringScalarListener(this);
        }
        this.model = model;
        updating = true;
        String[] values = model == null ? null : model.getPossibleValues();
        setModel(values == null ? new DefaultComboBoxModel<String>() : new DefaultComboBoxModel<String>(values));
        setSelectedIndex(-1);
        updating = false;
        if (model != null) {
            model.addStringScalarListener(this);
        }
    }

    /** Selects the value read; a value that is not among the choices is added. */
    public void stringScalarChange(StringScalarEvent e) {
        if (!isPopupVisible()) {
            updating = true;
            if (((DefaultComboBoxModel<String>) getModel()).getIndexOf(e.getValue()) < 0) {
                addItem(e.getValue());
            }
            setSelectedItem(e.getValue());
            updating = false;
        }
    }

    public void stateChange(AttributeStateEvent e) {
    }

    public void errorChange(ErrorEvent e) {
    }
}
