/*
 * Checks the Ortec bean against tests/lps/ortec.1 and against a device without its commands. The
 * bean field is new for each test, and unbind clears its model afterwards. The first test presets
 * the device, waits for the viewers, then steps the state through the command buttons, writes the
 * mode through the combo and opens the ATKpanel window. The second test expects a modal connection
 * error dialog naming Start.
 */
package fr.ixsario.bean.ortec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import atkpanel.MainPanel;

import fr.esrf.Tango.DevState;
import fr.esrf.TangoApi.DeviceAttribute;
import fr.esrf.TangoApi.DeviceProxy;
import fr.esrf.tangoatk.widget.attribute.SimpleScalarViewer;
import fr.esrf.tangoatk.widget.attribute.StringScalarComboEditor;
import fr.esrf.tangoatk.widget.command.VoidVoidCommandViewer;
import fr.esrf.tangoatk.widget.device.StateViewer;
import fr.ixsario.TestSupport;

import java.awt.Window;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/**
 * The Ortec bean on the stand-in tests/lps/ortec.1.
 */
public class OrtecTest {

    private final Ortec bean = new Ortec();

    @After
    public void unbind() throws Exception {
        SwingUtilities.invokeAndWait(() -> bean.setModel(null));
    }

    /** Clicks the command button named name, then returns the device state. */
    private DevState click(final String name, DeviceProxy proxy) throws Exception {
        // Clicks every command button with this label and none if no label matches; the state is
        // read after the task finishes.
        SwingUtilities.invokeAndWait(() -> {
            for (VoidVoidCommandViewer button : TestSupport.find(bean, VoidVoidCommandViewer.class)) {
                if (name.equals(button.getText())) {
                    button.doClick();
                }
            }
        });
        return proxy.state();
    }

    private static Window shown(Class<? extends Window> type, String title) {
        for (Window window : Window.getWindows()) {
            // The title is read through MainPanel or JDialog, so type must be one of those or a
            // subclass, or the cast fails.
            if (type.isInstance(window) && window.isVisible()
                    && title.equals(type == MainPanel.class ? ((MainPanel) window).getTitle() : ((JDialog) window).getTitle())) {
                return window;
            }
        }
        return null;
    }

    @Test
    public void showsAndDrivesTheOrtecDevice() throws Exception {
        final DeviceProxy proxy = new DeviceProxy("tests/lps/ortec.1");
        // Presets integration time 2.5 and secondes, and Reset leaves the device ON, the state the
        // wait below expects.
        proxy.write_attribute(new DeviceAttribute("integration_time", 2.5));
        proxy.write_attribute(new DeviceAttribute("ModeCoupConstant", "secondes"));
        proxy.command_inout("Reset");
        try {
            SwingUtilities.invokeAndWait(() -> bean.setModel("tests/lps/ortec.1"));
            final List<SimpleScalarViewer> viewers = TestSupport.find(bean, SimpleScalarViewer.class);
            final StateViewer state = TestSupport.find(bean, StateViewer.class).get(0);
            // The A and B values are joined with no separator, e.g. 12 and 7 give 127, and
            // compared with viewers 1 then 0.
            final String counters = "" + proxy.read_attribute("CounterAValue").extractLong()
                    + proxy.read_attribute("CounterBValue").extractLong();
            // Viewers in the order Ortec adds them: counter B, counter A, integration time, mode
            TestSupport.waitFor("the counters, integration time, mode and state", () -> counters.equals(
                    viewers.get(1).getText() + viewers.get(0).getText())
                    && String.format("%6.2f", 2.5).trim().equals(viewers.get(2).getText())
                    && "secondes".equals(viewers.get(3).getText()) && "ON".equals(state.getToolTipText()));

            // Each step expects the state left by the previous one: Start gives RUNNING, Abort
            // STANDBY and Reset ON.
            assertEquals(DevState.RUNNING, click("Start", proxy));
            assertEquals(DevState.STANDBY, click("Abort", proxy));
            assertEquals(DevState.ON, click("Reset", proxy));

            final StringScalarComboEditor mode = TestSupport.find(bean, StringScalarComboEditor.class).get(0);
            // The combo must offer exactly these three modes in this order.
            assertEquals(Arrays.asList("coups", "secondes", "minutes"),
                    Arrays.asList(mode.getItemAt(0), mode.getItemAt(1), mode.getItemAt(2)));
            SwingUtilities.invokeAndWait(() -> mode.setSelectedItem("minutes"));
            // Selecting an item is expected to write ModeCoupConstant before invokeAndWait
            // returns.
            assertEquals("minutes", proxy.read_attribute("ModeCoupConstant").extractString());

            SwingUtilities.invokeAndWait(() -> {
                for (JButton button : TestSupport.find(bean, JButton.class)) {
                    if ("ATKpanel".equals(button.getText())) {
                        button.doClick();
                    }
                }
            });
            // The ATKpanel window is recognised by a title equal to the device name.
            Window panel = shown(MainPanel.class, "tests/lps/ortec.1");
            assertTrue("the ATKpanel window opens", panel != null);
            SwingUtilities.invokeAndWait(panel::dispose);
        }
        finally {
            // Restores integration time 1.0 and mode coups; the state was already left ON by the
            // Reset click.
            proxy.write_attribute(new DeviceAttribute("integration_time", 1.0));
            proxy.write_attribute(new DeviceAttribute("ModeCoupConstant", "coups"));
        }
    }

    @Test
    public void aDeviceWithoutTheOrtecCommandsShowsTheConnectionError() throws Exception {
        // tests/salsa/mouse has no Start command: the modal dialog is closed from here
        SwingUtilities.invokeLater(() -> bean.setModel("tests/salsa/mouse"));
        TestSupport.waitFor("the error dialog", () -> shown(JDialog.class, "Tango Connection Error") != null);
        final JDialog dialog = (JDialog) shown(JDialog.class, "Tango Connection Error");
        SwingUtilities.invokeAndWait(() -> {
            // The message is expected to be a String naming the missing Start command.
            String message = (String) TestSupport.find(dialog, JOptionPane.class).get(0).getMessage();
            assertTrue(message, message.contains("Start"));
            // Disposing the dialog ends its modal loop, and the pending setModel call then
            // returns.
            dialog.dispose();
        });
    }
}
