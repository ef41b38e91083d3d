/*
 * Tests PeriodicTableElementsBean bound to tests/lps/mono against the Escan free property in the
 * Tango database, which holds the Values rows and the deltas string. Each test builds a fresh bean
 * through bind(). The before and after methods both write the deltas "100;0.1;0.05" to Escan,
 * because the first test makes the bean overwrite them. The tests cover four things: element
 * buttons enabled by minimum energy, an edge and line picked through the modal dialog, start and
 * end energies derived from the deltas, and Escan columns grouped into edges with a NaN cell
 * skipped. Swing work goes through invokeAndWait or invokeLater, and asynchronous results are
 * polled with TestSupport.waitFor.
 */
package fr.ixsario.util.periodictable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import fr.esrf.Tango.DevFailed;
import fr.esrf.TangoApi.ApiUtil;
import fr.esrf.TangoApi.Database;
import fr.esrf.TangoApi.DbDatum;
import fr.ixsario.TestSupport;

/**
 * The periodic table on the stand-in monochromator (energy 2 to 40 keV) and the Escan free
 * property. Element values below are those of stubs/host/escan-values.txt.
 */
public class PeriodicTableElementsBeanTest {

    /**
     * The order is ROI width, delta before, delta after: the second test expects 7.112 - 0.1 and
     * 7.112 + 0.05 from this string, and the first test's typed 50, 0.2 and 0.3 come back as
     * "50.0;0.2;0.3".
     */
    private static final String DELTAS = "100;0.1;0.05";

    /**
     * Set by the tests and released in putBack; dialog is assigned inside a waitFor condition.
     */
    private PeriodicTableElementsBean bean;
    private JDialog dialog;

    @Before
    public void putDeltas() throws DevFailed {
        putEscan("deltas", DELTAS);
    }

    @After
    public void putBack() throws Exception {
        // Both are null-checked because a test can fail before creating the bean or finding the
        // dialog.
        SwingUtilities.invokeAndWait(() -> {
            if (dialog != null) {
                dialog.dispose();
            }
            if (bean != null) {
                bean.stop();
            }
        });
        // Restores the deltas that the first test overwrote by typing into the fields.
        putEscan("deltas", DELTAS);
    }

    @Test
    public void tableFromEscanPicksAnEdgeAndWritesTheDeltasBack() throws Exception {
        bind();
        final Map<String, ElementPanel> panels = panels();
        // panels() keys buttons by tooltip, so buttons without one are left out and a duplicate
        // tooltip would count only once.
        assertEquals(103, panels.size());
        // Enabled state follows the minimum energy against the 2 to 40 keV range: 0.0136 is below
        // 2, while 2.0399 is inside it.
        assertFalse(panels.get("Hydrogen").isEnabled()); // min energy 0.0136 keV
        assertTrue(panels.get("Zirconium").isEnabled()); // min energy 2.0399 keV
        // The click shows the edge dialog modal, so it is queued and the dialog driven from here.
        SwingUtilities.invokeLater(() -> panels.get("Zirconium").doClick());
        // showing() runs on the test thread at each poll, and the dialog it finds is kept in the
        // field for the next steps and for putBack.
        TestSupport.waitFor("the Zirconium edge dialog", () -> (dialog = showing("Zirconium")) != null);
        SwingUtilities.invokeAndWait(() -> lineButton(dialog, "Ka1").doClick());
        final PeriodicTableElementsModel model = bean.getPeriodicModel();
        // Expects the K edge at 17.9976 keV and the Ka1 line at 15.7753 keV, each scaled by the
        // model's unit factor, within 1e-6 of the parsed field text.
        TestSupport.waitFor("the K edge and Ka1 energies", () -> !dialog.isVisible()
                && Math.abs(Double.parseDouble(bean.getElementSelctedEnergy().getText())
                        - 17.9976 * model.getUnitEnergyFactor()) < 1e-6
                && Math.abs(Double.parseDouble(bean.getElementSelctedEnergyFluo().getText())
                        - 15.7753 * model.getUnitROIFactor()) < 1e-6);
        assertEquals("Zirconium", bean.getElementSelctedPanel().getToolTipText());

        // Each type() call fires the key release the fields act on; the three values then reach
        // Escan's deltas, with 50 written back as 50.0.
        SwingUtilities.invokeAndWait(() -> {
            bean.getExpertViewVisibleBox().doClick();
            type(bean.getRoiWidthTextField(), "50");
            type(bean.getDeltaBeforeThresholdTextField(), "0.2");
            type(bean.getDeltaAfterThresholdTextField(), "0.3");
        });
        assertTrue(bean.getExpertViewPanel().isVisible());
        assertEquals("50.0;0.2;0.3", ApiUtil.get_db_obj().get_property("Escan", "deltas").extractString());
    }

    @Test
    public void startEnergyUsesTheBeforeDeltaAndEndEnergyTheAfterDelta() throws Exception {
        bind();
        final PeriodicTableElementsModel model = bean.getPeriodicModel();
        final double factor = model.getUnitEnergyFactor();
        // Index 25 is iron (element 26), just as index 39 is zirconium (element 40) in the third
        // test, so the list follows atomic number.
        ElementModel iron = model.getElementModels().get(25);
        EnergyElement k = iron.getEnergyElements().get(0);
        // From DELTAS, start is the edge minus 0.1 and end is the edge plus 0.05, giving 7.012 and
        // 7.162 keV times the factor.
        assertEquals((7.112 - 0.1) * factor, k.getStartEnergy(), 1e-9);
        assertEquals((7.112 + 0.05) * factor, k.getEndEnergy(), 1e-9);

        // Makes K the current edge, so that delta changes recompute the current start and end
        // energies.
        iron.setCurrentEnergyValue(7.112 * factor); // as a pick of the K edge sets it
        SwingUtilities.invokeAndWait(() -> model.setDeltaBeforeThreshold(0.3));
        assertEquals((7.112 - 0.3) * factor, current(iron, "currentStartEnergy"), 1e-9);
        // A change to the before delta recomputes only the start energy (6.812 keV times the
        // factor); the end energy stays 0 until the after delta changes.
        assertEquals(0, current(iron, "currentEndEnergy"), 0);
        SwingUtilities.invokeAndWait(() -> model.setDeltaAfterThreshold(0.4));
        // The after delta change gives 7.512 keV times the factor and leaves the start energy as
        // it was.
        assertEquals((7.112 + 0.4) * factor, current(iron, "currentEndEnergy"), 1e-9);
        assertEquals((7.112 - 0.3) * factor, current(iron, "currentStartEnergy"), 1e-9);
    }

    @Test
    public void escanColumnsMapLinesToTheirEdgeAndNaNIsSkippedForTheMinEnergy() throws Exception {
        Database database = ApiUtil.get_db_obj();
        // One row per element, starting with its name and a ';', as the startsWith test below
        // relies on.
        String[] values = database.get_property("Escan", "Values").extractStringArray();
        String[] changed = values.clone();
        for (int i = 0; i < changed.length; i++) {
            if (changed[i].startsWith("Zirconium;")) {
                changed[i] = changed[i].replace(";17.9976;", ";NaN;"); // no K edge: its first energy cell
            }
        }
        // Values is restored in finally right after bind, so later tests see the original rows
        // even if bind fails; the assertions below rely on bind having read the changed rows.
        database.put_property("Escan", new DbDatum[] { new DbDatum("Values", changed) });
        try {
            bind();
        } finally {
            database.put_property("Escan", new DbDatum[] { new DbDatum("Values", values) });
        }
        ElementModel iron = bean.getPeriodicModel().getElementModels().get(25);
        EnergyElement k = iron.getEnergyElements().get(0);
        EnergyElement l3 = iron.getEnergyElements().get(3);
        assertEquals("K", k.getEnergyType());
        assertEquals(Arrays.asList("Ka1", "Ka2", "Kb1"), k.getEnergyNames());
        // Line energies stay in keV as in Escan, while the edge's getEnergyValue is scaled by the
        // unit factor.
        assertEquals(Arrays.asList(6.4039, 6.3909, 7.058), k.getEnergyValues());
        assertEquals(7.112 * bean.getPeriodicModel().getUnitEnergyFactor(), k.getEnergyValue(), 1e-9);
        assertEquals("L3", l3.getEnergyType());
        assertEquals(Arrays.asList("La1", "La2"), l3.getEnergyNames());
        assertEquals(Arrays.asList(0.7045, 0.7045), l3.getEnergyValues());
        // The minimum is the lowest line energy, here L3's 0.7045 keV.
        assertEquals(0.7045, iron.getMinEnergy(), 0);

        // With zirconium's K cell set to NaN, its minimum is still 2.0399 rather than NaN, so NaN
        // cells are skipped and the button stays enabled.
        assertEquals(2.0399, bean.getPeriodicModel().getElementModels().get(39).getMinEnergy(), 0);
        assertTrue(panels().get("Zirconium").isEnabled());
    }

    private void bind() throws Exception {
        bean = new PeriodicTableElementsBean();
        // setModel runs on the event thread, and invokeAndWait blocks until it returns.
        SwingUtilities.invokeAndWait(() -> bean.setModel("tests/lps/mono"));
    }

    /** The element buttons of the table by element name (the selection panel has none yet). */
    private Map<String, ElementPanel> panels() {
        Map<String, ElementPanel> panels = new HashMap<String, ElementPanel>();
        for (ElementPanel panel : TestSupport.find(bean, ElementPanel.class)) {
            if (panel.getToolTipText() != null) {
                panels.put(panel.getToolTipText(), panel);
            }
        }
        return panels;
    }

    /**
     * Returns the first showing JDialog whose title equals the given one, or null until the modal
     * dialog appears.
     */
    private static JDialog showing(String title) {
        for (Window window : Window.getWindows()) {
            if (window instanceof JDialog && window.isShowing() && title.equals(((JDialog) window).getTitle())) {
                return (JDialog) window;
            }
        }
        return null;
    }

    /**
     * Matches a label that starts with the line name followed by a space, so "Ka1 " does not match
     * a longer name that merely starts with Ka1.
     */
    private static JButton lineButton(JDialog dialog, String line) {
        for (JButton button : TestSupport.find(dialog.getContentPane(), JButton.class)) {
            if (button.getText().startsWith(line + " ")) {
                return button;
            }
        }
        throw new AssertionError("no " + line + " button");
    }

    /** Types the text as the user does: the fields act on key release. */
    private static void type(JTextField field, String text) {
        field.setText(text);
        // setText puts the value in first; then each key listener is called directly with a single
        // KEY_RELEASED event, bypassing the event queue.
        KeyEvent release = new KeyEvent(field, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_0, KeyEvent.CHAR_UNDEFINED);
        for (KeyListener listener : field.getKeyListeners()) {
            listener.keyReleased(release);
        }
    }

    /** The chosen start or end energy, which ElementModel keeps without a getter. */
    private static double current(ElementModel element, String name) throws Exception {
        // A wrong name throws NoSuchFieldException and fails the test.
        Field field = ElementModel.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.getDouble(element);
    }

    private static void putEscan(String name, String value) throws DevFailed {
        ApiUtil.get_db_obj().put_property("Escan", new DbDatum[] { new DbDatum(name, value) });
    }
}
