// Stand-in for ATK's NumberScalarWheelEditor: a spinner (step from the format's decimals) that
// writes the number the user sets, and follows the attribute while the user is not typing.
package fr.esrf.tangoatk.widget.attribute;

import fr.esrf.Tango.DevFailed;
import fr.esrf.tangoatk.core.AttributeStateEvent;
import fr.esrf.tangoatk.core.ErrorEvent;
import fr.esrf.tangoatk.core.INumberScalar;
import fr.esrf.tangoatk.core.INumberScalarListener;
import fr.esrf.tangoatk.core.NumberScalarEvent;

import java.awt.BorderLayout;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class NumberScalarWheelEditor extends JPanel implements INumberScalarListener {

    private static final Pattern FORMAT = Pattern.compile("%[-+ 0#]*\\d*(?:\\.(\\d+))?([a-zA-Z])");

    private final SpinnerNumberModel spinnerModel = new SpinnerNumberModel(0.0, null, null, 1.0);
    private final JSpinner spinner = new JSpinner(spinnerModel);
    private INumberScalar model;
    private boolean updating;

    public NumberScalarWheelEditor() {
        super(new BorderLayout());
        add(spinner, BorderLayout.CENTER);
        spinner.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                if (!updating && model != null) {
                    try {
                        model.setValue(spinnerModel.getNumber().doubleValue());
                    } catch (DevFailed ex) {
                        JOptionPane.showMessageDialog(NumberScalarWheelEditor.this, ex.errors[0].desc,
                                model.getName(), JOptionPane.ERROR_MESSAGE);
                    }
                }
            }
        });
    }

    public void setModel(INumberScalar model) {
        if (this.model != null) {
            this.model.removeNumberScalarListener(this);
        }
        this.model = model;
        if (model != null) {
            setFormat(model.getFormat());
            model.addNumberScalarListener(this);
        }
    }

    /** Shows as many decimals as the C printf-like format asks ("%6.2f": 2, "%d": none). */
    public void setFormat(String format) {
        int decimals = 2;
        Matcher m = FORMAT.matcher(format == null ? "" : format);
        if (m.find()) {
            decimals = "dioxX".contains(m.group(2)) ? 0 : m.group(1) != null ? Integer.parseInt(m.group(1)) : decimals;
        }
        StringBuilder pattern = new StringBuilder(decimals > 0 ? "0." : "0");
        for (int i = 0; i < decimals; i++) {
            pattern.append('0');
        }
        // A new step size fires a change event, which is no value the user set
        updating = true;
        spinner.setEditor(new JSpinner.NumberEditor(spinner, pattern.toString()));
        spinnerModel.setStepSize(Math.pow(10, -decimals));
        updating = false;
    }

    public void numberScalarChange(NumberScalarEvent e) {
        if (!((JSpinner.DefaultEditor) spinner.getEditor()).getTextField().hasFocus()) {
            updating = true;
            spinnerModel.setValue(e.getValue());
            updating = false;
        }
    }

    public void stateChange(AttributeStateEvent e) {
    }

    public void errorChange(ErrorEvent e) {
    }
}
