/*
 * Checks the EmergencyStop bean against two devices: tests/lps/status, opened through
 * EmergencyStop.main in a SoleilApplication frame, and tests/salsa/mouse, which lacks the
 * emergency command and attribute. The first test builds the expected button tooltip from the
 * device's EmergencyStop property, clicks the button and expects ALARM. The second test takes the
 * reason a direct EmergencyStop call fails with, and expects the bean's tooltip and private state
 * field to report it.
 */
package fr.ixsario.bean.beamlinestatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import fr.esrf.Tango.DevFailed;
import fr.esrf.Tango.DevState;
import fr.esrf.TangoApi.ApiUtil;
import fr.esrf.TangoApi.DeviceProxy;
import fr.ixsario.TestSupport;
import fr.ixsario.application.SoleilApplication;

import java.awt.Window;
import java.lang.reflect.Field;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The emergency stop on the stand-in BeamlineStatus tests/lps/status.
 */
public class EmergencyStopTest {

    @Test
    public void mainShowsTheStopButtonWhichListsTheDevicesAndSendsEmergencyStop() throws Exception {
        final DeviceProxy proxy = new DeviceProxy("tests/lps/status");
        // Init first, so an ALARM left by an earlier click does not make the final assertion pass
        // on its own.
        proxy.command_inout("Init");
        // Each command is followed by <br> inside <html>, so Scan:Abort and Ortec:Abort give
        // <html>Scan:Abort<br>Ortec:Abort<br></html>.
        final StringBuilder listed = new StringBuilder("<html>");
        for (String command : ApiUtil.get_db_obj().get_device_property("tests/lps/status", "EmergencyStop")
                .extractStringArray()) {
            listed.append(command).append("<br>");
        }
        listed.append("</html>");
        SwingUtilities.invokeAndWait(() -> EmergencyStop.main(new String[0]));
        SoleilApplication frame = null;
        // Keeps the last visible SoleilApplication in the order Window.getWindows returns them.
        for (Window window : Window.getWindows()) {
            frame = window instanceof SoleilApplication && window.isVisible() ? (SoleilApplication) window : frame;
        }
        final EmergencyStop stop = TestSupport.find(frame, EmergencyStop.class).get(0);
        try {
            assertEquals("tests/lps/status", stop.getModel());
            final JButton button = TestSupport.find(stop, JButton.class).get(0);
            // The tooltip appears only after the bean has read devicesUnderEmergency, hence the
            // polling.
            TestSupport.waitFor("the devices under emergency", () -> listed.toString().equals(button.getToolTipText()));
            SwingUtilities.invokeAndWait(button::doClick);
            // The state is read after invokeAndWait returns, so the command sent by the click is
            // expected to have taken effect already.
            assertEquals(DevState.ALARM, proxy.state());
        }
        finally {
            // The model is cleared before the frame is disposed, and Init then brings the device
            // back out of ALARM.
            SwingUtilities.invokeAndWait(() -> stop.setModel(null));
            SwingUtilities.invokeAndWait(frame::dispose);
            proxy.command_inout("Init");
        }
    }

    @Test
    public void aFailingEmergencyStopShowsTheWarningMarkerAndTheError() throws Exception {
        // tests/salsa/mouse (a Mouse) has neither the EmergencyStop command nor devicesUnderEmergency
        String reason = null;
        // The expected reason comes from the device itself, so the assertion does not depend on
        // its wording. reason stays null if the call succeeds, and contains(null) would then
        // throw.
        try {
            new DeviceProxy("tests/salsa/mouse").command_inout("EmergencyStop");
        }
        catch (DevFailed e) {
            reason = e.errors[0].reason;
        }
        // The bean is used without a frame; setting the model and clicking run as one event-thread
        // task.
        final EmergencyStop stop = new EmergencyStop();
        SwingUtilities.invokeAndWait(() -> {
            stop.setModel("tests/salsa/mouse");
            TestSupport.find(stop, JButton.class).get(0).doClick();
        });
        String tip = TestSupport.find(stop, JButton.class).get(0).getToolTipText();
        assertTrue(tip, tip.startsWith("<html>") && tip.contains(reason));
        // state is private, so it is read through reflection; setAccessible is required before
        // get.
        Field marker = EmergencyStop.class.getDeclaredField("state");
        marker.setAccessible(true);
        assertEquals(EmergencyStop.State.warning, marker.get(stop));
        SwingUtilities.invokeAndWait(() -> stop.setModel(null));
    }
}
