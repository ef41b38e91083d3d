/*
 * Checks that a DefaultAttributeBean can be bound to an attribute, rebound to another and unbound,
 * against tests/salsa/mouse. Each setModel call runs on the event thread. The viewer's text is
 * awaited rather than read at once, because it only changes on a later refresh.
 */
package fr.ixsario.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import fr.esrf.TangoApi.DeviceAttribute;
import fr.esrf.TangoApi.DeviceProxy;
import fr.esrf.tangoatk.widget.attribute.SimpleScalarViewer;
import fr.ixsario.TestSupport;
import fr.ixsario.bean.attribute.DefaultAttributeBean;

import javax.swing.SwingUtilities;

import org.junit.Test;

public class AbstractBeanTest {

    /**
     * setModel binds, rebinding drops the old attribute and keeps the refreshing time,
     * null unbinds; the unsupported lists are never null.
     */
    @Test
    public void bindsRebindsAndUnbinds() throws Exception {
        DeviceProxy mouse = new DeviceProxy("tests/salsa/mouse");
        double x = mouse.read_attribute("positionX").extractDouble();
        double y = mouse.read_attribute("positionY").extractDouble();
        // Known values let the viewer text be compared exactly; x and y keep the device's own
        // values so the finally block can write them back.
        mouse.write_attribute(new DeviceAttribute("positionX", 3.25));
        mouse.write_attribute(new DeviceAttribute("positionY", 4.5));
        final DefaultAttributeBean bean = new DefaultAttributeBean();
        try {
            // Set before the first binding, so that the check after rebinding shows the refreshing
            // time survives setModel.
            bean.setRefreshingTime(200);
            SwingUtilities.invokeAndWait(() -> bean.setModel("tests/salsa/mouse/positionX"));
            assertEquals("tests/salsa/mouse", bean.device.getName());
            TestSupport.waitFor("positionX shown", () -> "3.25".equals(viewer(bean).getText()));
            SwingUtilities.invokeAndWait(() -> bean.setModel("tests/salsa/mouse/positionY"));
            // Rebinding must remove the old attribute from the bean's list, not only add the new
            // one.
            assertNull(bean.getAttributeList().get("tests/salsa/mouse/positionX"));
            assertEquals(200, bean.getRefreshingTime());
            TestSupport.waitFor("positionY shown", () -> "4.50".equals(viewer(bean).getText()));
            SwingUtilities.invokeAndWait(() -> bean.setModel(null));
            assertEquals("", bean.getModel());
            assertNull(bean.device);
            assertNull(bean.getAttributeList().get("tests/salsa/mouse/positionY"));
        }
        finally {
            mouse.write_attribute(new DeviceAttribute("positionX", x));
            mouse.write_attribute(new DeviceAttribute("positionY", y));
            // Unbinding here also runs when an assertion above fails, so the bean never stays
            // bound after the test.
            SwingUtilities.invokeAndWait(() -> bean.setModel(null));
        }
        // These setters need no device, so they sit outside the try; null must still leave both
        // lists non-null, and the commands list empty.
        bean.setUnsupportedAttributes(null);
        bean.setUnsupportedCommands(null);
        assertNotNull(bean.unsupportedAttributes);
        assertTrue(bean.unsupportedCommands.isEmpty());
    }

    /**
     * Takes the first viewer in depth-first order; a bean without one makes get(0) throw
     * IndexOutOfBoundsException.
     */
    private static SimpleScalarViewer viewer(AbstractBean bean) {
        return TestSupport.find(bean, SimpleScalarViewer.class).get(0);
    }
}
