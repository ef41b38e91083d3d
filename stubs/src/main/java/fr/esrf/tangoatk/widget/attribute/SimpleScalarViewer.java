// Stand-in for ATK's SimpleScalarViewer: a label showing a number scalar (in the attribute's
// format) or a string scalar, as the refresher reads it.
package fr.esrf.tangoatk.widget.attribute;

import fr.esrf.tangoatk.core.AttributeStateEvent;
import fr.esrf.tangoatk.core.ErrorEvent;
import fr.esrf.tangoatk.core.INumberScalar;
import fr.esrf.tangoatk.core.INumberScalarListener;
import fr.esrf.tangoatk.core.IStringScalar;
import fr.esrf.tangoatk.core.IStringScalarListener;
import fr.esrf.tangoatk.core.NumberScalarEvent;
import fr.esrf.tangoatk.core.StringScalarEvent;

import java.util.IllegalFormatException;

import javax.swing.JLabel;

public class SimpleScalarViewer extends JLabel implements INumberScalarListener, IStringScalarListener {

    public static final int MATRIX_BEHAVIOR = 1;

    private INumberScalar numberModel;
    private IStringScalar stringModel;

    public SimpleScalarViewer() {
        setHorizontalAlignment(CENTER);
    }

    public void setModel(INumberScalar model) {
        clearModel();
        numberModel = model;
        if (model != null) {
            model.addNumberScalarListener(this);
        }
    }

    public void setModel(IStringScalar model) {
        clearModel();
        stringModel = model;
        if (model != null) {
            model.addStringScalarListener(this);
        }
    }

    public void clearModel() {
        if (numberModel != null) {
            numberModel.removeNumberScalarListener(this);
            numberModel = null;
        }
        if (stringModel != null) {
            stringModel.removeStringScalarListener(this);
            stringModel = null;
        }
    }

    /** Kept for the callers; the label takes the size its layout gives it. */
    public void setSizingBehavior(int behavior) {
    }

    public void numberScalarChange(NumberScalarEvent e) {
        setText(format(((INumberScalar) e.getSource()).getFormat(), e.getValue()));
    }

    public void stringScalarChange(StringScalarEvent e) {
        setText(e.getValue());
    }

    public void stateChange(AttributeStateEvent e) {
    }

    public void errorChange(ErrorEvent e) {
        setText("------");
    }

    /** Formats with a C printf-like format ("%6.2f", "%d"), or plainly when it does not apply. */
    static String format(String format, double value) {
        if (format != null) {
            try {
                return String.format(format, value).trim();
            } catch (IllegalFormatException e) {
                try {
                    return String.format(format, (long) value).trim();
                } catch (IllegalFormatException e2) {
                    // plain text below
                }
            }
        }
        return Double.toString(value);
    }
}
