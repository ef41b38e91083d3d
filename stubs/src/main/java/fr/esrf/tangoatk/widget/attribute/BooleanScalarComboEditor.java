// Stand-in for ATK's BooleanScalarComboEditor: a true/false combo box that writes the choice.
package fr.esrf.tangoatk.widget.attribute;

import fr.esrf.Tango.DevFailed;
import fr.esrf.tangoatk.core.AttributeStateEvent;
import fr.esrf.tangoatk.core.BooleanScalarEvent;
import fr.esrf.tangoatk.core.ErrorEvent;
import fr.esrf.tangoatk.core.IBooleanScalar;
import fr.esrf.tangoatk.core.IBooleanScalarListener;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;

public class BooleanScalarComboEditor extends JComboBox<Boolean> implements IBooleanScalarListener {

    private IBooleanScalar model;
    private boolean updating;

    public BooleanScalarComboEditor() {
        super(new Boolean[] { Boolean.TRUE, Boolean.FALSE });
        addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (!updating && model != null) {
                    try {
                        model.setValue((Boolean) getSelectedItem());
                    } catch (DevFailed ex) {
                        JOptionPane.showMessageDialog(BooleanScalarComboEditor.this, ex.errors[0].desc,
                                model.getName(), JOptionPane.ERROR_MESSAGE);
                    }
                }
            }
        });
    }

    public void setAttModel(IBooleanScalar model) {
        if (this.model != null) {
            this.model.removeBooleanScalarListener(this);
        }
        this.model = model;
        if (model != null) {
            model.addBooleanScalarListener(this);
        }
    }

    public void booleanScalarChange(BooleanScalarEvent e) {
        if (!isPopupVisible()) {
            updating = true;
            setSelectedItem(e.getValue());
            updating = false;
        }
    }

    public void stateChange(AttributeStateEvent e) {
    }

    public void errorChange(ErrorEvent e) {
    }
}
