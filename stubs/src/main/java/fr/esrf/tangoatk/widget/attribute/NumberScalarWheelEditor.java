// Stand-in for ATK's NumberScalarWheelEditor: a spinner (step from the format's last digit) that
// writes the number the user sets, and shows the attribute's value except while the user types.
package fr.esrf.tangoatk.widget.attribute;

import fr.esrf.Tango.DevFailed;
import fr.esrf.tangoatk.core.AttributeStateEvent;
import fr.esrf.tangoatk.core.ErrorEvent;
import fr.esrf.tangoatk.core.INumberScalar;
import fr.esrf.tangoatk.core.INumberScalarListener;
import fr.esrf.tangoatk.core.NumberScalarEvent;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.KeyListener;
import java.text.ParseException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JFormattedTextField;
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
    private final JSpinner.NumberEditor editor = new JSpinner.NumberEditor(spinner, "0.00");
    private INumberScalar model;
    private boolean updating;
    private boolean exponent;
    private int decimals = 2;

    public NumberScalarWheelEditor() {
        super(new BorderLayout());
        spinner.setEditor(editor);
        editor.getTextField().setColumns(6);
        add(spinner, BorderLayout.CENTER);
        spinner.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                if (!updating && model != null) {
                    double value = spinnerModel.getNumber().doubleValue();
                    show(value);
                    try {
                        model.setValue(value);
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

    /** Key listeners also hear the keys typed in the spinner's field. */
    @Override
    public synchronized void addKeyListener(KeyListener l) {
        super.addKeyListener(l);
        editor.getTextField().addKeyListener(l);
    }

    /** Keeps the size it asks for where a layout falls back to minimum sizes. */
    @Override
    public Dimension getMinimumSize() {
        return isMinimumSizeSet() ? super.getMinimumSize() : getPreferredSize();
    }

    /**
     * Shows as many decimals as the C printf-like format asks ("%6.2f": 2, "%d": none), in
     * exponent form for "%e".
     */
    public void setFormat(String format) {
        decimals = 2;
        exponent = false;
        Matcher m = FORMAT.matcher(format == null ? "" : format);
        if (m.find()) {
            decimals = "dioxX".contains(m.group(2)) ? 0 : m.group(1) != null ? Integer.parseInt(m.group(1)) : decimals;
            exponent = "eE".contains(m.group(2));
        }
        StringBuilder pattern = new StringBuilder(decimals > 0 ? "0." : "0");
        for (int i = 0; i < decimals; i++) {
            pattern.append('0');
        }
        editor.getFormat().applyPattern(exponent ? pattern.append("E0").toString() : pattern.toString());
        show(spinnerModel.getNumber().doubleValue());
        // The text takes the new pattern
        editor.getTextField().setValue(spinnerModel.getValue());
    }

    public void numberScalarChange(NumberScalarEvent e) {
        JFormattedTextField field = editor.getTextField();
        try {
            // Text the user typed and has not committed stays
            if (field.getText().equals(field.getFormatter().valueToString(field.getValue()))) {
                show(e.getValue());
            }
        } catch (ParseException ex) {
            // no value to compare with yet: the typed text stays
        }
    }

    /** Shows the value, and steps from it by its last shown digit. A new step is no value the user set. */
    private void show(double value) {
        updating = true;
        double order = exponent && value != 0 ? Math.floor(Math.log10(Math.abs(value))) : 0;
        spinnerModel.setStepSize(Math.pow(10, order - decimals));
        spinnerModel.setValue(value);
        updating = false;
    }

    public void stateChange(AttributeStateEvent e) {
    }

    public void errorChange(ErrorEvent e) {
    }
}
