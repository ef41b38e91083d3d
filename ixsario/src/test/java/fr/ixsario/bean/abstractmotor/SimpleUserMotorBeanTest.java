/*
 * Checks the motor box of SimpleUserMotorBean: stepping towards a target with GO, the stop
 * command, the border title, and the wheel editor. The tests run against the GalilAxis device and
 * the tests/lps/xps.1 device. Each test binds its beans through bind, which records them. The
 * @After method unbinds every recorded bean and sends Init, so each test starts from the same
 * device state. Positions are read straight from the device rather than from the widgets.
 */
package fr.ixsario.bean.abstractmotor;

import static org.junit.Assert.assertEquals;

import fr.esrf.Tango.DevState;
import fr.esrf.TangoApi.DeviceAttribute;
import fr.esrf.TangoApi.DeviceProxy;
import fr.esrf.tangoatk.widget.attribute.SimpleScalarViewer;
import fr.esrf.tangoatk.widget.command.VoidVoidCommandViewer;
import fr.ixsario.TestSupport;
import fr.ixsario.bean.galilaxis.GalilAxis;

import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import org.junit.After;
import org.junit.Test;

/**
 * The motor box on the stand-in GalilAxis, whose alias is imag1_tz.
 */
public class SimpleUserMotorBeanTest {

    private static final String AXIS = "d13-1-c01/dt/imag.1-mt_tz";

    /**
     * One proxy per test instance, used both to set up positions and to read results.
     */
    private final DeviceProxy axis;
    /**
     * Every bean bound in a test, so that unbind can release them all even when the test fails.
     */
    private final List<SimpleUserMotorBean> beans = new ArrayList<SimpleUserMotorBean>();

    /**
     * JUnit 4 builds a new instance for each test method, so Init runs before every test.
     */
    public SimpleUserMotorBeanTest() throws Exception {
        axis = new DeviceProxy(AXIS);
        // Init puts the stand-in in state ON
        axis.command_inout("Init");
    }

    /**
     * Unbinding before Init keeps the beans from acting on the device while it is reset.
     */
    @After
    public void unbind() throws Exception {
        for (final SimpleUserMotorBean bean : beans) {
            SwingUtilities.invokeAndWait(() -> bean.setModel(null));
        }
        axis.command_inout("Init");
    }

    /**
     * Records the bean before binding, so it is unbound even if setModel throws.
     */
    private SimpleUserMotorBean bind(final SimpleUserMotorBean bean, final String device) throws Exception {
        beans.add(bean);
        SwingUtilities.invokeAndWait(() -> bean.setModel(device));
        return bean;
    }

    private static JTextField incrementField(SimpleUserMotorBean bean) {
        // The wheel editor's field is a JFormattedTextField; the increment field is the plain one
        for (JTextField field : TestSupport.find(bean, JTextField.class)) {
            // The exact class test skips subclasses, so the wheel's JFormattedTextField is never
            // taken for the increment field.
            if (field.getClass() == JTextField.class) {
                return field;
            }
        }
        throw new AssertionError("no increment field");
    }

    /**
     * Setting the increment and clicking GO happen in one event-thread task, so the button reads
     * the text just set.
     */
    private static void go(final SimpleUserMotorBean bean, final String increment) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            incrementField(bean).setText(increment);
            for (JButton button : TestSupport.find(bean, JButton.class)) {
                if ("GO".equals(button.getText())) {
                    button.doClick();
                }
            }
        });
    }

    private double position() throws Exception {
        return axis.read_attribute("position").extractDouble();
    }

    @Test
    public void goStepsAndSnapsOntoTheTargetStopStopsAndTheAliasTitlesTheBox() throws Exception {
        // Starts at 0.1, so the steps are 0.1 → 0.5 → 0.9. A third step of 0.4 would reach 1.3,
        // past the target, so the axis must stop exactly at 1.0.
        axis.write_attribute(new DeviceAttribute("position", 0.1));
        final SimpleUserMotorBean bean = bind(new GalilAxis(), AXIS);
        bean.setTargetValue(1);
        go(bean, "0.4");
        assertEquals(0.5, position(), 1e-9);
        go(bean, "0.4");
        assertEquals(0.9, position(), 1e-9);
        go(bean, "0.4");
        assertEquals(1.0, position(), 1e-9);
        // "%8.4f" pads 1.0 to "  1.0000", and trim leaves "1.0000", the viewer's expected text.
        final String shown = String.format("%8.4f", 1.0).trim();
        TestSupport.waitFor("the viewer shows the position",
                () -> shown.equals(TestSupport.find(bean, SimpleScalarViewer.class).get(0).getText()));

        // Clicking the first command viewer must stop the axis and leave it in STANDBY.
        SwingUtilities.invokeAndWait(() -> TestSupport.find(bean, VoidVoidCommandViewer.class).get(0).doClick());
        assertEquals(DevState.STANDBY, axis.state());
        // Bound through its full device name, the box is still titled with the device's alias.
        assertEquals("imag1_tz", ((TitledBorder) bean.getBorder()).getTitle());
    }

    @Test
    public void aDeviceWithoutAliasTitlesTheBoxWithItsName() throws Exception {
        // This device has no alias, so the box title must be the name it was bound with.
        SimpleUserMotorBean bean = bind(new UserMotorBean(), "tests/lps/xps.1");
        assertEquals("tests/lps/xps.1", ((TitledBorder) bean.getBorder()).getTitle());
    }

    @Test
    public void zeroIncrementGoesStraightToTheTargetAndANegativeOneCountsByItsSize() throws Exception {
        SimpleUserMotorBean bean = bind(new GalilAxis(), AXIS);
        bean.setTargetValue(2);
        // An increment of 0 makes GO move to the target in one step, wherever the axis started.
        go(bean, "0");
        assertEquals(2.0, position(), 1e-9);
        bean.setTargetValue(-1);
        // From 2.0 towards a target of -1 with a step of -0.5, the sign is dropped: the axis moves
        // 0.5 to 1.5, and the field is rewritten as "0.5".
        go(bean, "-0.5");
        assertEquals(1.5, position(), 1e-9);
        assertEquals("0.5", incrementField(bean).getText());
    }

    @Test
    public void theWheelFollowsTheAxisButNotTypedTextAndReleasingAnArrowKeyInItStopsTheAxis() throws Exception {
        final SimpleUserMotorBean bean = bind(new GalilAxis(), AXIS);
        assertEquals(DevState.ON, axis.state());
        // The focus and key events reach only a showing component
        final JFrame frame = new JFrame();
        final JFormattedTextField wheel = TestSupport.find(bean, JFormattedTextField.class).get(0);
        SwingUtilities.invokeAndWait(() -> {
            frame.getContentPane().add(bean);
            frame.pack();
            frame.setVisible(true);
            wheel.requestFocusInWindow();
        });
        try {
            // Focus arrives asynchronously after requestFocusInWindow, so the test waits for it.
            TestSupport.waitFor("the focus in the wheel", wheel::hasFocus);
            axis.write_attribute(new DeviceAttribute("position", 2.5));
            // The wheel must follow a change made on the device, even while it has the focus.
            TestSupport.waitFor("the wheel to show 2.5", () -> Double.valueOf(2.5).equals(wheel.getValue()));
            // Text typed in the wheel must not be overwritten by the next refresh of the position.
            SwingUtilities.invokeAndWait(() -> wheel.setText("7"));
            axis.write_attribute(new DeviceAttribute("position", 3.0));
            final String shown = String.format("%8.4f", 3.0).trim();
            TestSupport.waitFor("the viewer to show 3.0",
                    () -> shown.equals(TestSupport.find(bean, SimpleScalarViewer.class).get(0).getText()));
            assertEquals("7", wheel.getText());
            // Releasing an arrow key is dispatched to the wheel itself and must stop the moving
            // axis.
            SwingUtilities.invokeAndWait(() -> wheel.dispatchEvent(new KeyEvent(wheel, KeyEvent.KEY_RELEASED,
                    System.currentTimeMillis(), 0, KeyEvent.VK_LEFT, KeyEvent.CHAR_UNDEFINED)));
            assertEquals(DevState.STANDBY, axis.state());
        } finally {
            SwingUtilities.invokeAndWait(frame::dispose);
        }
    }
}
