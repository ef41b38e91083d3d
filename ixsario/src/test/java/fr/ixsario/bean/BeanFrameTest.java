/*
 * Starts BeanFrame through its main method and checks that its content pane, a BeanPanel, holds
 * the bean the factory picks. It then changes the frame's address to a plain attribute, and
 * finally checks the usage message printed when main gets no argument.
 */
package fr.ixsario.bean;

import static org.junit.Assert.assertEquals;

import fr.ixsario.TestSupport;
import fr.ixsario.bean.attribute.DefaultAttributeBean;
import fr.ixsario.bean.eventcounting.EventCounting;

import java.awt.Frame;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.swing.SwingUtilities;

import org.junit.Test;

public class BeanFrameTest {

    /** The frame holds the bean the factory picks for its address; no argument prints the usage. */
    @Test
    public void showsTheBeanOfItsAddress() throws Exception {
        BeanFrame.main(new String[] { "tests/lps/cpt.1" });
        BeanFrame found = null;
        // Takes the last visible BeanFrame among all the frames of the JVM; if there is none,
        // found stays null and the next lines throw.
        for (Frame f : Frame.getFrames()) {
            if (f instanceof BeanFrame && f.isVisible()) {
                found = (BeanFrame) f;
            }
        }
        final BeanFrame frame = found;
        final BeanPanel panel = (BeanPanel) frame.getContentPane();
        try {
            // The bean appears only after the panel has built it, so the test polls instead of
            // checking at once.
            TestSupport.waitFor("the EventCounting bean", () -> shows(panel, EventCounting.class, "tests/lps/cpt.1"));
            SwingUtilities.invokeAndWait(() -> frame.setModel("tests/lps/mono/energy"));
            TestSupport.waitFor("the default bean", () -> shows(panel, DefaultAttributeBean.class, "tests/lps/mono/energy"));
        }
        finally {
            // Unbinding before dispose stops the bean's refreshing; both steps run in one
            // event-thread task.
            SwingUtilities.invokeAndWait(() -> {
                panel.setModel(null);
                frame.dispose();
            });
        }
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            BeanFrame.main(new String[0]);
        }
        finally {
            System.setOut(out);
        }
        // trim drops the line ending that println adds.
        assertEquals("Usage : fr.ixsario.bean.BeanFrame [device name]", printed.toString().trim());
    }

    /**
     * True only when the panel holds exactly one component, of the given type and bound to the
     * given address.
     */
    private static boolean shows(BeanPanel panel, Class<?> type, String model) {
        return panel.getComponentCount() == 1 && type.isInstance(panel.getComponent(0))
                && model.equals(((AbstractBean) panel.getComponent(0)).getModel());
    }
}
