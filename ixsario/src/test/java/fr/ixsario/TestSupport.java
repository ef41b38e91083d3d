package fr.ixsario;

import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.SwingUtilities;

/**
 * Shared waits and look-ups for the tests, which run against the stand-in Tango host.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /**
     * Polls the condition (on the event thread) until it holds, or fails after ten seconds.
     */
    public static void waitFor(String what, final Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        final boolean[] result = new boolean[1];
        while (System.currentTimeMillis() < end) {
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    try {
                        result[0] = condition.call();
                    }
                    catch (Exception e) {
                        result[0] = false;
                    }
                }
            });
            if (result[0]) {
                return;
            }
            Thread.sleep(50);
        }
        fail("timed out waiting for " + what);
    }

    /**
     * Returns every component of the given type below root, in depth-first order.
     */
    public static <T extends Component> List<T> find(Container root, Class<T> type) {
        List<T> found = new ArrayList<T>();
        for (Component child : root.getComponents()) {
            if (type.isInstance(child)) {
                found.add(type.cast(child));
            }
            if (child instanceof Container) {
                found.addAll(find((Container) child, type));
            }
        }
        return found;
    }
}
