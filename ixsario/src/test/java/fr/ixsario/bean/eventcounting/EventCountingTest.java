/*
 * Resets tests/lps/cpt.1, presets its mode and integration time, and binds the EventCounting bean
 * to it. The test checks that the bean shows the mode, state, integration time and eight titled
 * counters, that its spinner writes integrationTime, and that its command button leaves the device
 * RUNNING. The finally block clears the model and runs Init, so later tests start from ON.
 */
package fr.ixsario.bean.eventcounting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import fr.esrf.Tango.DevState;
import fr.esrf.TangoApi.DeviceAttribute;
import fr.esrf.TangoApi.DeviceProxy;
import fr.esrf.tangoatk.widget.attribute.SimpleScalarViewer;
import fr.esrf.tangoatk.widget.attribute.StringScalarNumberComboEditor;
import fr.esrf.tangoatk.widget.command.VoidVoidCommandViewer;
import fr.esrf.tangoatk.widget.device.StateViewer;
import fr.ixsario.TestSupport;

import java.util.List;

import javax.swing.JSpinner;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import org.junit.Test;

/**
 * The event counting bean on the stand-in tests/lps/cpt.1.
 */
public class EventCountingTest {

    @Test
    public void showsAndDrivesTheCounterDevice() throws Exception {
        final DeviceProxy proxy = new DeviceProxy("tests/lps/cpt.1");
        // Abort, mode 1 and integration time 2.5 are set before binding, so the bean's first reads
        // are expected to show STANDBY, time and 2.50.
        proxy.command_inout("Abort");
        proxy.write_attribute(new DeviceAttribute("mode", 1));
        proxy.write_attribute(new DeviceAttribute("integrationTime", 2.5));
        final EventCounting bean = new EventCounting();
        try {
            SwingUtilities.invokeAndWait(() -> bean.setModel("tests/lps/cpt.1"));
            final StringScalarNumberComboEditor mode = TestSupport.find(bean, StringScalarNumberComboEditor.class).get(0);
            final StateViewer state = TestSupport.find(bean, StateViewer.class).get(0);
            SimpleScalarViewer viewer = null;
            for (SimpleScalarViewer v : TestSupport.find(bean, SimpleScalarViewer.class)) {
                // Keeps the last viewer whose parent is not a CounterXBean, taken to be the
                // integration time viewer.
                viewer = v.getParent() instanceof CounterXBean ? viewer : v;
            }
            final SimpleScalarViewer time = viewer;
            // %6.2f gives "  2.50" for 2.5, which is trimmed to 2.50.
            final String shown = String.format("%6.2f", 2.5).trim();
            TestSupport.waitFor("the mode, state and integration time", () -> "time".equals(mode.getSelectedItem())
                    && "STANDBY".equals(state.getToolTipText()) && shown.equals(time.getText()));
            // The mode combo is expected to be disabled.
            assertFalse(mode.isEnabled());

            final List<CounterXBean> counters = TestSupport.find(bean, CounterXBean.class);
            assertEquals(8, counters.size());
            // All eight counters are compared with counter1's value, and the titles must run CPT1
            // to CPT8 in the order find returns them.
            final String counter = proxy.read_attribute("counter1").extractLong() + "";
            TestSupport.waitFor("the counters", () -> {
                for (int i = 0; i < 8; i++) {
                    CounterXBean c = counters.get(i);
                    if (!("CPT" + (i + 1)).equals(((TitledBorder) c.getBorder()).getTitle())
                            || !counter.equals(TestSupport.find(c, SimpleScalarViewer.class).get(0).getText())) {
                        return false;
                    }
                }
                return true;
            });

            // The device is read right after the task returns, so the spinner's write is expected
            // to have completed by then.
            SwingUtilities.invokeAndWait(() -> TestSupport.find(bean, JSpinner.class).get(0).setValue(4.0));
            assertEquals(4.0, proxy.read_attribute("integrationTime").extractDouble(), 1e-9);
            SwingUtilities.invokeAndWait(() -> TestSupport.find(bean, VoidVoidCommandViewer.class).get(0).doClick());
            assertEquals(DevState.RUNNING, proxy.state());
        }
        finally {
            SwingUtilities.invokeAndWait(() -> bean.setModel(null));
            // Back to state ON and the initial values
            proxy.command_inout("Init");
        }
    }
}
