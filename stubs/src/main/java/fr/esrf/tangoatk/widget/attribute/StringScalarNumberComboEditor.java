// Stand-in for ATK's StringScalarNumberComboEditor: a combo box of named options for a number
// scalar; option i stands for possible value i (or for the value i when none are set).
package fr.esrf.tangoatk.widget.attribute;

import fr.esrf.Tango.DevFailed;
import fr.esrf.tangoatk.core.AttributeStateEvent;
import fr.esrf.tangoatk.core.ErrorEvent;
import fr.esrf.tangoatk.core.INumberScalar;
import fr.esrf.tangoatk.core.INumberScalarListener;
import fr.esrf.tangoatk.core.NumberScalarEvent;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;

public class StringScalarNumberComboEditor extends JComboBox<String> implements INumberScalarListener {

    private INumberScalar model;
    private boolean updating;

    public StringScalarNumberComboEditor() {
        addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                int i = getSelectedIndex();
                if (!updating && model != null && i >= 0) {
                    double[] values = model.getPossibleValues();
                    try {
                        model.setValue(values != null ? values[i] : i);
                    } catch (DevFailed ex) {
                        JOptionPane.showMessageDialog(StringScalarNumberComboEditor.this, ex.errors[0].desc,
                                model.getName(), JOptionPane.ERROR_MESSAGE);
                    }
                }
            }
        });
    }

    public void setNumberModel(INumberScalar model) {
        if (this.model != null) {
            this.model.removeNumberScalarListener(this);
        }
        this.model = model;
        if (model != null) {
            model.addNumberScalarListener(this);
        }
    }

    public void setOptionList(String[] options) {
        updating = true;
        setModel(new DefaultComboBoxModel<String>(options));
        setSelectedIndex(-1);
        updating = false;
    }

    public void numberScalarChange(NumberScalarEvent e) {
        double[] values = ((INumberScalar) e.getSource()).getPossibleValues();
        int index = -1;
        for (int i = 0; i < getItemCount(); i++) {
            if (values != null ? i < values.length && values[i] == e.getValue() : i == e.getValue()) {
                index = i;
            }
        }
        if (!isPopupVisible()) {
            updating = true;
            setSelectedIndex(index);
            updating = false;
        }
    }

    public void stateChange(AttributeStateEvent e) {
    }

    public void errorChange(ErrorEvent e) {
    }
}
