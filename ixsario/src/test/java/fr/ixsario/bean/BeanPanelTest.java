/*
 * Checks that a bean panel swaps in the factory's bean for each address, unbinding the old bean.
 * It also checks that update rebuilds the bean, that the refreshing time is passed to it, and that
 * clearing the address hides it. The check method takes the panel's operations as functions, so
 * SoleilBeanPanelTest runs the same steps. The panel is shown in a frame first, and each state is
 * awaited because beans are built off the event thread.
 */
package fr.ixsario.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import fr.ixsario.TestSupport;
import fr.ixsario.bean.attribute.DefaultAttributeBean;
import fr.ixsario.bean.mouse.Mouse;

import java.util.Observer;
import java.util.function.Consumer;
import java.util.function.IntConsumer;
import java.util.function.IntSupplier;
import java.util.function.Supplier;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class BeanPanelTest {

    /**
     * setModel swaps in the factory's bean and lays it out, update rebuilds it, the
     * refreshing time reaches it.
     */
    @Test
    public void swapsRebuildsAndTimesTheBean() throws Exception {
        BeanPanel panel = new BeanPanel();
        // Method references hand BeanPanel's own setters and getters to the shared checks.
        check(panel, panel::setModel, panel::getBean, panel::setRefreshingTime, panel::getRefreshingTime);
    }

    /** The checks shared by BeanPanel and SoleilBeanPanel. */
    static void check(final JPanel panel, final Consumer<String> setModel, final Supplier<AbstractBean> bean,
            IntConsumer setTime, IntSupplier getTime) throws Exception {
        // A bean is laid out only in a showing panel
        final JFrame frame = new JFrame();
        SwingUtilities.invokeAndWait(() -> {
            frame.getContentPane().add(panel);
            frame.setSize(300, 200);
            frame.setVisible(true);
            setModel.accept("tests/salsa/mouse");
        });
        TestSupport.waitFor("the Mouse bean", () -> shows(panel, bean.get(), Mouse.class, "tests/salsa/mouse"));
        // Kept so the test can later check that the replaced bean was unbound.
        AbstractBean mouse = bean.get();
        SwingUtilities.invokeAndWait(() -> setModel.accept("tests/lps/mono/energy"));
        TestSupport.waitFor("the default bean",
                () -> shows(panel, bean.get(), DefaultAttributeBean.class, "tests/lps/mono/energy"));
        // A replaced bean must be left with an empty model.
        assertEquals("", mouse.getModel());
        final AbstractBean first = bean.get();
        // The panel is cast to Observer, so each panel type passed in must implement it; update
        // with null arguments must build a new bean for the same address.
        SwingUtilities.invokeAndWait(() -> ((Observer) panel).update(null, null));
        TestSupport.waitFor("a rebuilt bean", () -> bean.get() != first
                && shows(panel, bean.get(), DefaultAttributeBean.class, "tests/lps/mono/energy"));
        assertEquals("", first.getModel());
        // The error label alone has nothing to refresh, so the panel must lay it out itself
        SwingUtilities.invokeAndWait(() -> setModel.accept("tests/lps/nosuch"));
        // A width above zero shows that the error-only bean was actually laid out.
        TestSupport.waitFor("the default bean laid out", () -> bean.get().getWidth() > 0
                && shows(panel, bean.get(), DefaultAttributeBean.class, "tests/lps/nosuch"));
        // Called off the event thread; both the bean and the panel must report the new time at
        // once.
        setTime.accept(300);
        assertEquals(300, bean.get().getRefreshingTime());
        assertEquals(300, getTime.getAsInt());
        SwingUtilities.invokeAndWait(() -> setModel.accept(null));
        assertEquals("", bean.get().getModel());
        // A null address keeps a bean in the panel but unbound and hidden.
        assertFalse(bean.get().isVisible());
        // Cleared while its worker builds, the Mouse bean is dropped
        SwingUtilities.invokeAndWait(() -> {
            setModel.accept("tests/salsa/mouse");
            setModel.accept(null);
        });
        // Two seconds give the worker time to finish; the empty invokeAndWait then lets any result
        // it queued on the event thread run before the assertion.
        Thread.sleep(2000);
        SwingUtilities.invokeAndWait(() -> { });
        // The late result must not put a Mouse back in the panel, and the bean shown must stay
        // hidden.
        assertFalse(bean.get() instanceof Mouse || bean.get().isVisible());
        SwingUtilities.invokeAndWait(frame::dispose);
    }

    private static boolean shows(JPanel panel, AbstractBean bean, Class<?> type, String model) {
        // The identity check ensures the panel's only child is the same object the getter returns,
        // not just a bean of the same class.
        return panel.getComponentCount() == 1 && panel.getComponent(0) == bean && type.isInstance(bean)
                && model.equals(bean.getModel());
    }
}
