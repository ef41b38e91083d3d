/*
 * Checks the Mouse bean that BeanFactory builds for tests/salsa/mouse. bind writes positionX 1.5
 * and positionY -2.25, binds the bean and waits until labels show both values; unbind clears the
 * model and puts both positions back to 0. The tests cover wheel writes, the grid row of each
 * label and the panel's visibility toggle.
 */
package fr.ixsario.bean.mouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import fr.esrf.TangoApi.DeviceAttribute;
import fr.esrf.TangoApi.DeviceProxy;
import fr.esrf.tangoatk.widget.attribute.NumberScalarWheelEditor;
import fr.ixsario.TestSupport;
import fr.ixsario.bean.BeanFactory;

import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The Mouse bean on the stand-in tests/salsa/mouse.
 */
public class MouseTest {

    /**
     * %6.2f trimmed gives 1.50 and -2.25, the texts the position labels must show.
     */
    private final String x = String.format("%6.2f", 1.5).trim();
    private final String y = String.format("%6.2f", -2.25).trim();
    private DeviceProxy proxy;
    private Mouse bean;

    @Before
    public void bind() throws Exception {
        proxy = new DeviceProxy("tests/salsa/mouse");
        proxy.write_attribute(new DeviceAttribute("positionX", 1.5));
        proxy.write_attribute(new DeviceAttribute("positionY", -2.25));
        // The cast fails with ClassCastException if the factory returns another bean for this
        // device.
        bean = (Mouse) BeanFactory.createBeanOf("tests/salsa/mouse");
        SwingUtilities.invokeAndWait(() -> bean.setModel("tests/salsa/mouse"));
        TestSupport.waitFor("both positions", () -> shown(x) != null && shown(y) != null);
    }

    @After
    public void unbind() throws Exception {
        SwingUtilities.invokeAndWait(() -> bean.setModel(null));
        proxy.write_attribute(new DeviceAttribute("positionX", 0.0));
        proxy.write_attribute(new DeviceAttribute("positionY", 0.0));
    }

    /** The label (or viewer) of the bean showing text, or null. */
    private JLabel shown(String text) {
        // Returns the first matching label in find order; viewers match too, since they are found
        // as JLabel.
        for (JLabel label : TestSupport.find(bean, JLabel.class)) {
            if (text.equals(label.getText())) {
                return label;
            }
        }
        return null;
    }

    private int row(String text) {
        // Reads gridy from the bean's GridBagLayout, so it requires that layout and a label
        // currently showing text.
        return ((GridBagLayout) bean.getLayout()).getConstraints(shown(text)).gridy;
    }

    @Test
    public void viewersAndWheelEditorsFollowAndWriteThePositions() throws Exception {
        // Each wheel shows its position; doubling it writes 3.0 to positionX and -4.5 to positionY
        SwingUtilities.invokeAndWait(() -> {
            for (JSpinner wheel : TestSupport.find(bean, JSpinner.class)) {
                // Each wheel is set to twice its current value.
                wheel.setValue(((Number) wheel.getValue()).doubleValue() * 2);
            }
        });
        assertEquals(3.0, proxy.read_attribute("positionX").extractDouble(), 1e-9);
        assertEquals(-4.5, proxy.read_attribute("positionY").extractDouble(), 1e-9);
    }

    @Test
    public void eachLabelSitsInTheRowOfItsAxisEachWheelKeepsItsWidthAndThePanelHides() throws Exception {
        // Each value label and its axis label must share a grid row.
        assertEquals(row(x), row("X"));
        assertEquals(row(y), row("Y"));
        // At the width the bean asks for, each wheel keeps the width Mouse gives it
        SwingUtilities.invokeAndWait(() -> {
            bean.setSize(bean.getPreferredSize());
            bean.doLayout();
        });
        for (NumberScalarWheelEditor wheel : TestSupport.find(bean, NumberScalarWheelEditor.class)) {
            // Laid out at its preferred size, each wheel must get exactly its own preferred width.
            assertEquals(wheel.getPreferredSize().width, wheel.getWidth());
        }
        // setPanelVisible is called off the event thread, and visibility is checked at once.
        bean.setPanelVisible(false);
        assertFalse(bean.isVisible());
        bean.setPanelVisible(true);
        assertTrue(bean.isVisible());
    }
}
