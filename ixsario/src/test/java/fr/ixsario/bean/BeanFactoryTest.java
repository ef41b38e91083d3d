/*
 * Checks how BeanFactory splits an address into device and entity names and which bean class it
 * builds. The main method is checked through its printed output. Three tests cover aliases and
 * full device names, the fallback to DefaultAttributeBean, and a bean chosen by attribute name.
 */
package fr.ixsario.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import fr.ixsario.bean.attribute.DefaultAttributeBean;
import fr.ixsario.bean.datafitter.Quality;
import fr.ixsario.bean.galilaxis.GalilAxis;
import fr.ixsario.bean.mouse.Mouse;
import fr.ixsario.bean.tangoparser.TangoParser;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;

import org.junit.Test;

public class BeanFactoryTest {

    /** The main prints its five beans, and keeps the TANGO_HOST it is given. */
    @Test
    public void mainPrintsTheBeansOfItsFiveAddresses() throws Exception {
        String host = System.getProperty("TANGO_HOST");
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // System.out is swapped for a buffer so the test can read what main prints; the finally
        // block puts the real stream back even if main throws.
        System.setOut(new PrintStream(printed, true));
        try {
            BeanFactory.main(new String[0]);
        }
        finally {
            System.setOut(out);
        }
        // main may change TANGO_HOST while it runs, but it must leave the property as it found it.
        assertEquals(host, System.getProperty("TANGO_HOST"));
        // The regex splits on both \n and \r\n, so the check holds whatever line ending println
        // uses.
        String[] lines = printed.toString().split("\\r?\\n");
        // An AWT component's toString starts with its class name and "[", so these checks only
        // confirm which bean class was printed.
        assertTrue(lines[0], lines[0].startsWith(TangoParser.class.getName() + "["));
        assertTrue(lines[1], lines[1].startsWith(TangoParser.class.getName() + "["));
        assertTrue(lines[2], lines[2].startsWith(Mouse.class.getName() + "["));
        // The last two addresses each print two lines: a reason, then the default-bean flag. That
        // makes 3 + 2 × 2 = 7 lines in all, and subList(3, 7) must match these four exactly.
        assertEquals(Arrays.asList("Address is not an attribute address :", "==> bean is a default bean : true",
                "Address is not registered :", "==> bean is a default bean : true"),
                Arrays.asList(lines).subList(3, lines.length));
    }

    /** An alias, alias/attribute, a device and device/attribute all reach the device's class. */
    @Test
    public void splitsAddressesOfOneToFourParts() throws Exception {
        // Each row holds an address, the expected device name and the expected entity name; an
        // address without an attribute expects an empty entity.
        String[][] cases = { { "imag1_tz", "imag1_tz", "" }, { "imag1_tz/position", "imag1_tz", "position" },
                { "d13-1-c01/dt/imag.1-mt_tz", "d13-1-c01/dt/imag.1-mt_tz", "" },
                { "d13-1-c01/dt/imag.1-mt_tz/position", "d13-1-c01/dt/imag.1-mt_tz", "position" } };
        for (String[] c : cases) {
            assertEquals(c[0], c[1], BeanFactory.extractDeviceName(c[0]));
            assertEquals(c[0], c[2], BeanFactory.extractEntityName(c[0]));
            // All four forms name the same axis, so all must produce a GalilAxis bean.
            assertEquals(c[0], GalilAxis.class, BeanFactory.createBeanOf(c[0]).getClass());
        }
    }

    /**
     * Unknown devices and classes without a bean package get the default bean; a bean named
     * after the attribute is found whatever the case (through the plugin inspector).
     */
    @Test
    public void fallsBackToTheDefaultBean() throws Exception {
        // An unknown device, an unknown device with an attribute, and two addresses whose class
        // has no bean of its own; each must fall back to DefaultAttributeBean.
        for (String address : new String[] { "no/such/device", "no/such/device/attr", "I99-X-C00/EX/SCAN",
                "tests/lps/mono/energy" }) {
            assertEquals(address, DefaultAttributeBean.class, BeanFactory.createBeanOf(address).getClass());
        }
        // The attribute is written in lower case, yet the Quality bean must still be found.
        assertEquals(Quality.class, BeanFactory.createBeanOf("tests/lps/datafitter.1/quality").getClass());
    }
}
