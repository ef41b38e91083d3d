// Stand-in for ATK's BooleanScalarCheckBoxViewer: a check box (with a true/false label) showing
// a boolean scalar; clicks do not change it.
package fr.esrf.tangoatk.widget.attribute;

import fr.esrf.tangoatk.core.AttributeStateEvent;
import fr.esrf.tangoatk.core.BooleanScalarEvent;
import fr.esrf.tangoatk.core.ErrorEvent;
import fr.esrf.tangoatk.core.IBooleanScalar;
import fr.esrf.tangoatk.core.IBooleanScalarListener;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

public class BooleanScalarCheckBoxViewer extends JCheckBox implements IBooleanScalarListener {

    private IBooleanScalar model;
    private String trueLabel = "";
    private String falseLabel = "";

    public BooleanScalarCheckBoxViewer() {
        addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setSelected(!isSelected());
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

    public void setTrueLabel(String trueLabel) {
        this.trueLabel = trueLabel;
    }

    public void setFalseLabel(String falseLabel) {
        this.falseLabel = falseLabel;
    }

    public void booleanScalarChange(BooleanScalarEvent e) {
        setSelected(e.getValue());
        setText(e.getValue() ? trueLabel : falseLabel);
    }

    public void stateChange(AttributeStateEvent e) {
    }

    public void errorChange(ErrorEvent e) {
        setText("------");
    }
}
