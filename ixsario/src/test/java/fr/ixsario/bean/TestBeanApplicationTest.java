/*
 * Drives a TestBeanApplication in two ways: with a fixed address, checking the refresh menu, and
 * without one, checking the combo box of database names. Each test finds the BeanPanel inside the
 * frame and waits for its bean. Cleanup unbinds the panel and disposes the frame on the event
 * thread.
 */
package fr.ixsario.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import fr.esrf.TangoApi.DeviceAttribute;
import fr.esrf.TangoApi.DeviceProxy;
import fr.esrf.tangoatk.widget.attribute.SimpleScalarViewer;
import fr.ixsario.TestSupport;
import fr.ixsario.bean.mouse.Mouse;
import fr.ixsario.util.completion.TangoComboBox;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class TestBeanApplicationTest {

    /** With an address: no combo box, the bean loaded, and the refresh menu stops and restarts it. */
    @Test
    public void fixedAddressAndRefreshMenu() throws Exception {
        final DeviceProxy mouse = new DeviceProxy("tests/salsa/mouse");
        double before = mouse.read_attribute("positionX").extractDouble();
        // The known value 1.25 lets the viewer be compared exactly; before keeps the original for
        // the finally block.
        mouse.write_attribute(new DeviceAttribute("positionX", 1.25));
        final TestBeanApplication[] app = new TestBeanApplication[1];
        SwingUtilities.invokeAndWait(() -> {
            app[0] = new TestBeanApplication("tests/salsa/mouse");
            app[0].setVisible(true);
        });
        final BeanPanel panel = TestSupport.find(app[0].getContentPane(), BeanPanel.class).get(0);
        try {
            assertTrue(TestSupport.find(app[0].getContentPane(), TangoComboBox.class).isEmpty());
            TestSupport.waitFor("the Mouse bean showing 1.25", () -> panel.getComponentCount() == 1
                    && panel.getBean() instanceof Mouse && "1.25".equals(viewerX(panel).getText()));
            // A 200 ms period makes any refresh that still runs after stop show up within the
            // waits below.
            panel.setRefreshingTime(200);
            click(app[0], "stop");
            // The pause lets a refresh already under way finish before the attribute changes.
            Thread.sleep(500);
            mouse.write_attribute(new DeviceAttribute("positionX", 2.5));
            // One second spans five 200 ms periods; if refreshing were still running, the viewer
            // would have moved to 2.50.
            Thread.sleep(1000);
            final String[] shown = new String[1];
            SwingUtilities.invokeAndWait(() -> shown[0] = viewerX(panel).getText());
            assertEquals("1.25", shown[0]);
            click(app[0], "start");
            // After start, the viewer must catch up with the value written while it was stopped.
            TestSupport.waitFor("the viewer following 2.50", () -> "2.50".equals(viewerX(panel).getText()));
        }
        finally {
            mouse.write_attribute(new DeviceAttribute("positionX", before));
            SwingUtilities.invokeAndWait(() -> {
                panel.setModel(null);
                app[0].dispose();
            });
        }
    }

    /** Without an address: the combo box offers the database's names, narrowed to the typed text. */
    @Test
    public void comboBoxOffersTheDatabaseNames() throws Exception {
        final TestBeanApplication[] app = new TestBeanApplication[1];
        final List<List<String>> offered = new ArrayList<List<String>>();
        SwingUtilities.invokeAndWait(() -> {
            // Without an address the application shows a combo box; all the steps run in one
            // event-thread task, so the lists are read while nothing else changes the combo.
            app[0] = new TestBeanApplication();
            TangoComboBox combo = TestSupport.find(app[0].getContentPane(), TangoComboBox.class).get(0);
            offered.add(items(combo));
            JTextField editor = (JTextField) combo.getEditor().getEditorComponent();
            // The typed text is upper case, so the narrowing is checked for case-insensitive
            // matching.
            editor.setText("SALSA");
            // The editor's key listeners are called directly with a released key, which is what
            // triggers the narrowing, instead of posting a real key event.
            for (KeyListener l : editor.getKeyListeners()) {
                l.keyReleased(new KeyEvent(editor, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_A, 'A'));
            }
            offered.add(items(combo));
            // Enter in the editor applies the typed address
            editor.setText("tests/salsa/mouse");
            // postActionEvent fires the field's action event, the same as pressing Enter, so the
            // typed address is applied.
            editor.postActionEvent();
        });
        final BeanPanel panel = TestSupport.find(app[0].getContentPane(), BeanPanel.class).get(0);
        try {
            // The first list is the full list: it must hold a device, an alias and another device
            // name.
            assertTrue(offered.get(0).containsAll(Arrays.asList("tests/salsa/mouse", "imag1_tz", "dev/tangoparser/parser")));
            assertTrue(offered.get(1).contains("tests/salsa/mouse"));
            // Every name left after narrowing must contain the typed text, ignoring case.
            for (String name : offered.get(1)) {
                assertTrue(name, name.toLowerCase().contains("salsa"));
            }
            TestSupport.waitFor("the Mouse bean", () -> panel.getBean() instanceof Mouse
                    && "tests/salsa/mouse".equals(panel.getBean().getModel()));
        }
        finally {
            SwingUtilities.invokeAndWait(() -> {
                panel.setModel(null);
                app[0].dispose();
            });
        }
    }

    private static SimpleScalarViewer viewerX(BeanPanel panel) {
        return TestSupport.find(panel.getBean(), SimpleScalarViewer.class).get(0);
    }

    /**
     * Clicks every item of the first menu whose text matches; the menu must be titled "refresh",
     * and if no item matches nothing happens.
     */
    private static void click(TestBeanApplication app, final String item) throws Exception {
        final JMenu refresh = app.getJMenuBar().getMenu(0);
        assertEquals("refresh", refresh.getText());
        SwingUtilities.invokeAndWait(() -> {
            for (int i = 0; i < refresh.getItemCount(); i++) {
                if (item.equals(refresh.getItem(i).getText())) {
                    refresh.getItem(i).doClick();
                }
            }
        });
    }

    /**
     * Copies the combo's current items, so later typing cannot change a list already taken.
     */
    private static List<String> items(TangoComboBox combo) {
        List<String> items = new ArrayList<String>();
        for (int i = 0; i < combo.getItemCount(); i++) {
            items.add(combo.getItemAt(i));
        }
        return items;
    }
}
