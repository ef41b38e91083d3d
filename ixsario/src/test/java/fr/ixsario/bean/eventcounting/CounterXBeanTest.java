package fr.ixsario.bean.eventcounting;

import static org.junit.Assert.assertEquals;

import fr.esrf.TangoApi.DeviceProxy;
import fr.esrf.tangoatk.widget.attribute.SimpleScalarViewer;
import fr.ixsario.TestSupport;

import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import org.junit.Test;

public class CounterXBeanTest {

    /** Alone on counter3, the bean is titled CPT3 and its viewer shows the device's count. */
    @Test
    public void titledFromItsAttributeAndShowingTheCount() throws Exception {
        // The counters are read-only on the stand-in: the viewer must replace its placeholder by the count
        final String count = String.valueOf(new DeviceProxy("tests/lps/cpt.1").read_attribute("counter3").extractLong());
        final CounterXBean bean = new CounterXBean();
        try {
            SwingUtilities.invokeAndWait(() -> bean.setModel("tests/lps/cpt.1/counter3"));
            assertEquals("CPT3", ((TitledBorder) bean.getBorder()).getTitle());
            TestSupport.waitFor("the count " + count,
                    () -> count.equals(TestSupport.find(bean, SimpleScalarViewer.class).get(0).getText()));
        }
        finally {
            SwingUtilities.invokeAndWait(() -> bean.setModel(null));
        }
    }
}
