/*
 * Drives the BeamlineStatus deployment wizard, which runs on its own thread, by clicking its
 * buttons on the Swing event thread and polling its components until they show the expected text.
 * The first test registers a Scan device that sorts ahead of the usual one and expects the wizard
 * to keep XAA-Y, then cancels. The second test types a fresh beamline code and two commands,
 * deploys, and checks the Tango database and the started device. Both tests look the dialog up
 * again by title through wizard(), and their finally blocks dispose of it and remove what was
 * registered even when an assertion fails.
 */
package fr.ixsario.bean.beamlinestatus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import fr.esrf.TangoApi.ApiUtil;
import fr.esrf.TangoApi.Database;
import fr.esrf.TangoApi.DeviceAttribute;
import fr.esrf.TangoApi.DeviceProxy;
import fr.ixsario.TestSupport;

import java.awt.Window;
import java.net.InetAddress;
import java.util.concurrent.Callable;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The BeamlineStatus deployment wizard, driven through its buttons;
 * the device it creates is checked through JTango, then killed and removed.
 */
public class DeployBeamlineStatusTest {

    /**
     * Scans every window AWT knows and returns the first visible dialog with exactly this title.
     * It returns null before the wizard appears and after it is disposed: waitFor polls on that,
     * and the cleanup uses it to skip dispose.
     */
    private static JDialog wizard() {
        for (Window window : Window.getWindows()) {
            if (window instanceof JDialog && window.isVisible()
                    && "Create BeamlineStatus device Wizard Dialog".equals(((JDialog) window).getTitle())) {
                return (JDialog) window;
            }
        }
        return null;
    }

    /**
     * Looks for an exact button label in the wizard as it is now. It returns null when no button
     * has that text, so a caller's doClick then throws NullPointerException instead of clicking
     * another step.
     */
    private static JButton button(String text) {
        for (JButton button : TestSupport.find(wizard(), JButton.class)) {
            if (text.equals(button.getText())) {
                return button;
            }
        }
        return null;
    }

    /** Calls call until it succeeds (true) or the seconds have passed (false). */
    private static boolean retry(int seconds, Callable<Object> call) throws InterruptedException {
        // The deadline is checked before each attempt, with a 500 ms sleep after each failure, so
        // retry(60, ...) makes at most about 120 attempts, and fewer when each call is slow.
        // seconds * 1000L is computed in long.
        for (long end = System.currentTimeMillis() + seconds * 1000L; System.currentTimeMillis() < end; Thread.sleep(500)) {
            try {
                call.call();
                return true;
            }
            catch (Exception e) {
                // not yet
            }
        }
        return false;
    }

    @Test
    public void aScanDeviceNameWithoutACodeLeavesTheDefaultCode() throws Exception {
        Database db = ApiUtil.get_db_obj();
        // Before I99-X-C00/EX/SCAN in the database's order
        db.add_device("BL1/EX/SCAN", "Scan", "Scan/nocode");
        // launchWizard runs on a separate thread so the test thread stays free to poll and click,
        // and join can later show whether Cancel let it return.
        Thread thread = new Thread(DeployBeamlineStatus::launchWizard);
        try {
            thread.start();
            TestSupport.waitFor("the wizard", () -> wizard() != null);
            // invokeAndWait touches the components only on the event thread and returns after the
            // click has run, before the next lookup.
            SwingUtilities.invokeAndWait(() -> button("Next").doClick());
            // The first text field on the second page holds the beamline code. It is captured once
            // and then polled, since its text may be filled in after the click returns.
            final JTextField codeField = TestSupport.find(wizard(), JTextField.class).get(0);
            // The Scan device found first carries no beamline code in its name, so the field is
            // expected to keep XAA-Y.
            TestSupport.waitFor("the default beamline code", () -> "XAA-Y".equals(codeField.getText()));
            SwingUtilities.invokeAndWait(() -> button("Cancel").doClick());
            // The join is bounded to ten seconds, and isAlive then fails the test if Cancel did
            // not end launchWizard.
            thread.join(10000);
            assertFalse(thread.isAlive());
        }
        finally {
            // Runs even when the wizard never appeared. Otherwise BL1/EX/SCAN would stay ahead of
            // I99-X-C00/EX/SCAN and change the code the other test expects to detect.
            db.delete_server("Scan/nocode");
            if (wizard() != null) {
                SwingUtilities.invokeAndWait(() -> wizard().dispose());
            }
        }
    }

    @Test
    public void theWizardDeploysAndStartsTheDeviceTheUserTyped() throws Exception {
        // Clock milliseconds modulo 100000000 make a fresh code on each run. For example,
        // 1700000012345 gives T12345-Z, device T12345-Z-C00/CA/STATUS and server
        // BeamlineStatus/T12345-Z.
        final String code = "T" + System.currentTimeMillis() % 100000000 + "-Z";
        final String device = code + "-C00/CA/STATUS";
        final String server = "BeamlineStatus/" + code;
        // The assertions expect both the property and the attribute to keep these commands in the
        // order they are typed, one per line.
        final String[] commands = { "Scan:Abort", "Ortec:Abort" };
        Thread thread = new Thread(DeployBeamlineStatus::launchWizard);
        thread.start();
        Database db = ApiUtil.get_db_obj();
        try {
            TestSupport.waitFor("the wizard", () -> wizard() != null);
            SwingUtilities.invokeAndWait(() -> button("Next").doClick());
            final JTextField codeField = TestSupport.find(wizard(), JTextField.class).get(0);
            // The code of the Scan device I99-X-C00/EX/SCAN
            TestSupport.waitFor("the detected beamline code", () -> "I99-X".equals(codeField.getText()));
            SwingUtilities.invokeAndWait(() -> {
                codeField.setText(code);
                TestSupport.find(wizard(), JTextArea.class).get(0).setText(commands[0] + "\n" + commands[1]);
                button("Next").doClick();
            });
            // Deployment counts as done only when all three hold together: the bar at 100, the
            // success label with exactly this text, and Finish enabled.
            TestSupport.waitFor("the deployment", () -> TestSupport.find(wizard(), JProgressBar.class).get(0).getValue() == 100
                    && TestSupport.find(wizard(), JLabel.class).stream().anyMatch(
                            l -> "Device succesfully deployed".equals(l.getText()))
                    && button("Finish").isEnabled());
            SwingUtilities.invokeAndWait(() -> button("Finish").doClick());
            thread.join(10000);
            assertFalse(thread.isAlive());

            // The database must list exactly one BeamlineStatus device under the new server, the
            // one built from the typed code.
            assertArrayEquals(new String[] { device }, db.get_device_name(server, "BeamlineStatus"));
            assertArrayEquals(commands, db.get_device_property(device, "EmergencyStop").extractStringArray());
            // Started by the Starter: it answers with the commands of its property
            final DeviceAttribute[] read = new DeviceAttribute[1];
            assertTrue("the device answers",
                    retry(60, () -> read[0] = new DeviceProxy(device).read_attribute("devicesUnderEmergency")));
            assertArrayEquals(commands, read[0].extractStringArray());
        }
        finally {
            if (wizard() != null) {
                SwingUtilities.invokeAndWait(() -> wizard().dispose());
            }
            // The server may still be starting
            retry(30, () -> new DeviceProxy("dserver/" + server).command_inout("Kill"));
            // delete_server runs only if the server still has classes registered, so this cleanup
            // also works when deployment never registered it.
            if (db.get_server_class_list(server).length > 0) {
                db.delete_server(server);
            }
            // The server info is deleted and the Starter admin device of the local host is asked
            // to UpdateServersInfo, so it no longer tracks the removed server.
            db.delete_server_info(server);
            new DeviceProxy("tango/admin/" + InetAddress.getLocalHost().getHostName()).command_inout("UpdateServersInfo");
        }
    }
}
