/*
 * Checks which widgets DefaultAttributeBean shows. A writable number attribute gets a viewer and a
 * wheel editor, and a read-only number attribute a viewer only. Other addresses get an error
 * label, and no address leaves the panel empty. Widgets are judged only while visible, since a
 * hidden editor may stay in the tree.
 */
package fr.ixsario.bean.attribute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import fr.esrf.TangoApi.DeviceAttribute;
import fr.esrf.TangoApi.DeviceProxy;
import fr.esrf.tangoatk.widget.attribute.NumberScalarWheelEditor;
import fr.esrf.tangoatk.widget.attribute.SimpleScalarViewer;
import fr.ixsario.TestSupport;

import java.awt.Component;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class DefaultAttributeBeanTest {

    /**
     * The text the error label must show in every case of the second test.
     */
    private static final String NO_VIEWER = "No viewer corresponding to selection";

    /**
     * A writable number scalar gets viewer and wheel editor, a read-only one the viewer
     * alone, no address nothing.
     */
    @Test
    public void showsViewerAndEditorOnlyWhenWritable() throws Exception {
        DeviceProxy mono = new DeviceProxy("tests/lps/mono");
        double energy = mono.read_attribute("energy").extractDouble();
        // A known value lets the viewer text and the editor value be checked exactly; energy keeps
        // the original value for the finally block.
        mono.write_attribute(new DeviceAttribute("energy", 12.5));
        // The read-only mean is read once as the reference value, and its displayed text is
        // compared with it after parsing.
        final double mean = new DeviceProxy("dev/tangoparser/parser").read_attribute("mean").extractDouble();
        final DefaultAttributeBean bean = new DefaultAttributeBean();
        try {
            SwingUtilities.invokeAndWait(() -> bean.setModel("tests/lps/mono/energy"));
            // The viewer shows 12.5 with three decimals, while the spinner holds it as a Double.
            TestSupport.waitFor("12.5 in viewer and editor", () -> "12.500".equals(shown(bean, SimpleScalarViewer.class))
                    && Double.valueOf(12.5).equals(TestSupport.find(bean, JSpinner.class).get(0).getValue()));
            SwingUtilities.invokeAndWait(() -> bean.setModel("dev/tangoparser/parser/mean"));
            // The wheel editor may remain in the panel but must be hidden for a read-only
            // attribute.
            TestSupport.waitFor("the viewer alone", () -> mean == Double.parseDouble(shown(bean, SimpleScalarViewer.class))
                    && visible(bean, NumberScalarWheelEditor.class).isEmpty());
            // Unbinding empties the panel
            SwingUtilities.invokeAndWait(() -> bean.setModel(null));
            // After unbinding, no viewer remains in the component tree at all, hidden or not.
            assertTrue(TestSupport.find(bean, SimpleScalarViewer.class).isEmpty());
        }
        finally {
            mono.write_attribute(new DeviceAttribute("energy", energy));
            SwingUtilities.invokeAndWait(() -> bean.setModel(null));
        }
    }

    /** Anything else (a string, an unknown attribute or device, a device address) gets the error label alone. */
    @Test
    public void showsTheErrorLabelForAnythingElse() throws Exception {
        final DefaultAttributeBean bean = new DefaultAttributeBean();
        final String[] shown = new String[1];
        // The cases are a string attribute, an unknown attribute, an unknown device, and a device
        // address without an attribute.
        for (final String address : new String[] { "tests/lps/ortec.1/ModeCoupConstant", "tests/lps/mono/nosuch",
                "no/such/device/attr", "tests/lps/mono" }) {
            SwingUtilities.invokeAndWait(() -> {
                // Binding energy first makes each case start from a shown viewer. Both calls and
                // the read run in one task, so the error label must already be set when setModel
                // returns.
                bean.setModel("tests/lps/mono/energy");
                bean.setModel(address);
                shown[0] = shown(bean, JLabel.class);
            });
            assertEquals(address, NO_VIEWER, shown[0]);
        }
        SwingUtilities.invokeAndWait(() -> bean.setModel(null));
    }

    /** The text of the only visible component of the type (a label or viewer), or null. */
    private static String shown(DefaultAttributeBean bean, Class<? extends JLabel> type) {
        // Returns null when zero or several components of the type are visible, so the assertions
        // fail.
        List<? extends JLabel> visible = visible(bean, type);
        return visible.size() == 1 ? visible.get(0).getText() : null;
    }

    /**
     * Hidden components are removed, so only what the user would see is counted.
     */
    private static <T extends Component> List<T> visible(DefaultAttributeBean bean, Class<T> type) {
        List<T> found = TestSupport.find(bean, type);
        found.removeIf(c -> !c.isVisible());
        return found;
    }
}
