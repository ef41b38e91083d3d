// Stand-in for ATK's StringScalarEditor: a text field showing a string scalar that writes its
// text on Enter.
package fr.esrf.tangoatk.widget.attribute;

import fr.esrf.Tango.DevFailed;
import fr.esrf.tangoatk.core.AttributeStateEvent;
import fr.esrf.tangoatk.core.ErrorEvent;
import fr.esrf.tangoatk.core.IStringScalar;
import fr.esrf.tangoatk.core.IStringScalarListener;
import fr.esrf.tangoatk.core.StringScalarEvent;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class StringScalarEditor extends JTextField implements IStringScalarListener {

    private IStringScalar model;

    public StringScalarEditor() {
        super(10);
        addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (model != null) {
                    try {
                        model.setValue(getText());
                    } catch (DevFailed ex) {
                        JOptionPane.showMessageDialog(StringScalarEditor.this, ex.errors[0].desc,
                                model.getName(), JOptionPane.ERROR_MESSAGE);
                    }
                }
            }
        });
    }

    /** Keeps the width it asks for where a layout falls back to minimum sizes. */
    @Override
    public Dimension getMinimumSize() {
        return isMinimumSizeSet() ? super.getMinimumSize() : getPreferredSize();
    }

    public void setModel(IStringScalar model) {
        if (this.model != null) {
            this.model.removeStringScalarListener(this);
        }
        this.model = model;
        if (model != null) {
            model.addStringScalarListener(this);
        }
    }

    /** The text follows the attribute while the user is not typing in the field. */
    public void stringScalarChange(StringScalarEvent e) {
        if (!hasFocus()) {
            setText(e.getValue());
        }
    }

    public void stateChange(AttributeStateEvent e) {
    }

    public void errorChange(ErrorEvent e) {
    }
}
