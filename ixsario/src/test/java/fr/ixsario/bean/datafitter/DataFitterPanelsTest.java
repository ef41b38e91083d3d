/*
 * Binds eight data fitter panels, including a simple and an expert Parameters, to one DataFitter
 * device, each refreshing every 200 ms, and checks what they show and write. bindThePanels creates
 * fresh panels before each test and records them in beans, so stopRefreshers stops them
 * afterwards. panelsShowTheDeviceAndStartTheFit also calls stopRefreshers in its finally, so stop
 * runs twice per panel after that test. Rows are told apart by tooltip constants such as
 * Curve.startingXInfo, and the tests cover value display and writes, unsupported rows, and rows
 * that depend on fittingFunctionType.
 */
package fr.ixsario.bean.datafitter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import fr.esrf.TangoApi.DeviceAttribute;
import fr.esrf.TangoApi.DeviceProxy;
import fr.esrf.tangoatk.widget.attribute.NumberScalarWheelEditor;
import fr.esrf.tangoatk.widget.attribute.SimpleScalarViewer;
import fr.esrf.tangoatk.widget.attribute.StringScalarEditor;
import fr.esrf.tangoatk.widget.command.SimpleCommandButtonViewer;
import fr.ixsario.TestSupport;
import fr.ixsario.bean.AbstractBean;

/**
 * The data fitter panels on the stand-in DataFitter device.
 */
public class DataFitterPanelsTest {

    /**
     * Both the panels and the tests' own DeviceProxy instances address this device, so the tests
     * share its state.
     */
    private static final String DEVICE = "tests/lps/datafitter.1";

    /**
     * JUnit builds a new instance for each test, so the list starts empty each time and holds only
     * the panels bind finished setting up.
     */
    private final List<AbstractBean> beans = new ArrayList<AbstractBean>();

    private Action action;
    private Characteristics characteristics;
    private Curve curve;
    private Initial initial;
    private Parameters simple;
    private Parameters expert;
    private Proxy proxy;
    private Quality quality;

    /**
     * Init puts the status and the attribute values back to the device's defaults. It runs before
     * any panel reads the device, since an Init among the reads may outlast the client's timeout.
     */
    @BeforeClass
    public static void initTheDevice() throws Exception {
        new DeviceProxy(DEVICE).command_inout("Init");
    }

    @Before
    public void bindThePanels() throws Exception {
        action = bind(new Action());
        characteristics = bind(new Characteristics());
        curve = bind(new Curve());
        initial = bind(new Initial());
        simple = bind(new Parameters());
        // This second Parameters panel is built with true and is the one checked on
        // searchStoppingMethod; the default one is checked on nbIterationMax.
        expert = bind(new Parameters(true));
        proxy = bind(new Proxy());
        quality = bind(new Quality());
    }

    @After
    public void stopRefreshers() {
        for (AbstractBean bean : beans) {
            bean.stop();
        }
    }

    @Test
    public void panelsShowTheDeviceAndStartTheFit() throws Exception {
        DeviceProxy device = new DeviceProxy(DEVICE);
        try {
            // Each panel is given a value of its own to show; the integers 77 and 2 are compared
            // as doubles by near.
            device.write_attribute(new DeviceAttribute("startingX", 4.25));
            device.write_attribute(new DeviceAttribute("initialPosition", 3.75));
            device.write_attribute(new DeviceAttribute("nbIterationMax", 77));
            device.write_attribute(new DeviceAttribute("searchStoppingMethod", 2));
            device.write_attribute(new DeviceAttribute("deviceAttributeNameX", "tests/lps/cpt.1/counter1"));
            // position and determinationQualityFactor are read from the device rather than
            // written, and the panels must match them within 0.01.
            final double position = device.read_attribute("position").extractDouble();
            final double determination = device.read_attribute("determinationQualityFactor").extractDouble();
            TestSupport.waitFor("the panels to show the device's values", () ->
                    near(characteristics, Characteristics.positionInfo, position)
                    && near(curve, Curve.startingXInfo, 4.25)
                    && near(initial, Initial.initialPositionInfo, 3.75)
                    && near(simple, Parameters.nbIterationMaxInfo, 77)
                    && near(expert, Parameters.searchStoppingMethodInfo, 2)
                    && "tests/lps/cpt.1/counter1".equals(viewer(proxy, Proxy.xInfo).getText())
                    && near(quality, Quality.determinationInfo, determination)
                    && String.format("%8.2e", 1e-6).trim().equals(viewer(simple, Parameters.epsilonInfo).getText()));
            // The epsilon wheel shows 1e-6 in exponent form and steps by its last digit
            final String[] epsilon = new String[1];
            SwingUtilities.invokeAndWait(() -> {
                NumberScalarWheelEditor editor = withTooltip(simple, NumberScalarWheelEditor.class, Parameters.epsilonInfo);
                JSpinner wheel = TestSupport.find(editor, JSpinner.class).get(0);
                epsilon[0] = ((JSpinner.DefaultEditor) wheel.getEditor()).getTextField().getText();
                // One step up from 1e-6 must reach the device as 1.01e-6, a step of 1e-8; the
                // 1e-12 tolerance below is far smaller than that step.
                wheel.setValue(wheel.getNextValue());
            });
            assertTrue(epsilon[0], epsilon[0].endsWith("E-6"));
            assertEquals(1.01e-6, device.read_attribute("epsilon").extractDouble(), 1e-12);
            // At its size in the example, while X shows a long name, every write field of Proxy has room
            // for a short one
            SwingUtilities.invokeAndWait(() -> {
                // The panel sits in no shown window, so doLayout is called directly to give the
                // fields their widths.
                proxy.setSize(375, 230);
                proxy.doLayout();
            });
            for (StringScalarEditor field : TestSupport.find(proxy, StringScalarEditor.class)) {
                // Every write field must be wider than the text h14/x measured in its own font.
                assertTrue(field.getWidth() > field.getFontMetrics(field.getFont()).stringWidth("h14/x"));
            }
            SwingUtilities.invokeAndWait(() -> TestSupport.find(action, SimpleCommandButtonViewer.class).get(0).doClick());
            // The status is read right after the click task returns and must already report the
            // fit.
            assertEquals("StartFit done: ON", device.status());
        } finally {
            stopRefreshers();
        }
    }

    @Test
    public void unsupportedAttributesAndCommandsAreDisabledOrHidden() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // All the unsupported lists are set in one event-thread task, so the checks below see
            // every panel updated.
            action.setUnsupportedCommands(list("StartFit"));
            characteristics.setUnsupportedAttributes(list("position"));
            curve.setUnsupportedAttributes(list("startingX"));
            initial.setUnsupportedAttributes(list("initialPosition"));
            simple.setUnsupportedAttributes(list("nbIterationMax"));
            expert.setUnsupportedAttributes(list("searchStoppingMethod"));
            proxy.setUnsupportedAttributes(list("deviceAttributeNameX"));
            quality.setUnsupportedAttributes(list("nbIterations"));
        });
        assertFalse(TestSupport.find(action, SimpleCommandButtonViewer.class).get(0).isEnabled());
        // A null editor type checks only the viewers, for panels without editors on that row.
        assertOnlyOffered(characteristics, Characteristics.positionInfo, null);
        assertOnlyOffered(curve, Curve.startingXInfo, NumberScalarWheelEditor.class);
        assertOnlyOffered(initial, Initial.initialPositionInfo, NumberScalarWheelEditor.class);
        assertOnlyOffered(simple, Parameters.nbIterationMaxInfo, NumberScalarWheelEditor.class);
        assertOnlyOffered(expert, Parameters.searchStoppingMethodInfo, NumberScalarWheelEditor.class);
        assertOnlyOffered(proxy, Proxy.xInfo, StringScalarEditor.class);
        assertOnlyOffered(quality, Quality.nbIterationsInfo, null);
    }

    @Test
    public void characteristicsAndInitialRowsFollowTheFunctionType() throws Exception {
        DeviceProxy device = new DeviceProxy(DEVICE);
        // The current type is kept so the finally block can restore it for the other tests.
        String original = device.read_attribute("fittingFunctionType").extractString();
        try {
            device.write_attribute(new DeviceAttribute("fittingFunctionType", "sigmoid"));
            // sigmoid must show the X low and X high rows and no background rows, and gaussianb
            // the reverse. Rows follow the device only through refreshes, hence the polling.
            TestSupport.waitFor("X rows and no background rows", () ->
                    shows(characteristics, Characteristics.xLowInfo) && shows(characteristics, Characteristics.xHighInfo)
                    && !shows(characteristics, Characteristics.backgroundInfo)
                    && !shows(initial, Initial.initialBackgroundInfo));
            device.write_attribute(new DeviceAttribute("fittingFunctionType", "gaussianb"));
            TestSupport.waitFor("background rows and no X rows", () ->
                    !shows(characteristics, Characteristics.xLowInfo) && !shows(characteristics, Characteristics.xHighInfo)
                    && shows(characteristics, Characteristics.backgroundInfo)
                    && shows(initial, Initial.initialBackgroundInfo));
        } finally {
            device.write_attribute(new DeviceAttribute("fittingFunctionType", original));
        }
    }

    private <T extends AbstractBean> T bind(final T bean) throws Exception {
        // The refresh period is set before the model, on the event thread.
        SwingUtilities.invokeAndWait(() -> {
            bean.setRefreshingTime(200);
            bean.setModel(DEVICE);
        });
        // If setModel throws, invokeAndWait throws before this line, so the bean is not added to
        // beans.
        beans.add(bean);
        return bean;
    }

    private static ArrayList<String> list(String name) {
        // Returns a mutable ArrayList holding the single name, the type the setUnsupported methods
        // take.
        return new ArrayList<String>(Arrays.asList(name));
    }

    /** The viewer with this tooltip (the panels tell their rows apart by tooltip), or null. */
    private static SimpleScalarViewer viewer(Container panel, String tooltip) {
        return withTooltip(panel, SimpleScalarViewer.class, tooltip);
    }

    /** The component of the type with this tooltip, or null. */
    private static <T extends JComponent> T withTooltip(Container panel, Class<T> type, String tooltip) {
        // Returns the first component whose tooltip matches, in TestSupport.find order.
        for (T component : TestSupport.find(panel, type)) {
            if (tooltip.equals(component.getToolTipText())) {
                return component;
            }
        }
        return null;
    }

    private static boolean shows(Container panel, String tooltip) {
        return viewer(panel, tooltip) != null;
    }

    private static boolean near(Container panel, String tooltip, double value) {
        // Throws when the row is missing or its text is not a number. For example, the text 4.25
        // against 4.25 is within the 0.01 tolerance.
        return Math.abs(Double.parseDouble(viewer(panel, tooltip).getText()) - value) < 0.01;
    }

    /** The viewer of the unsupported row is disabled and its editor hidden; the other rows stay offered. */
    private static void assertOnlyOffered(Container panel, String unsupported, Class<? extends JComponent> editor) {
        for (SimpleScalarViewer viewer : TestSupport.find(panel, SimpleScalarViewer.class)) {
            // A viewer must be enabled exactly when its tooltip is not the unsupported one; the
            // tooltip is the failure message.
            assertEquals(viewer.getToolTipText(), !unsupported.equals(viewer.getToolTipText()), viewer.isEnabled());
        }
        if (editor != null) {
            for (JComponent component : TestSupport.find(panel, editor)) {
                // Likewise, each editor of the given type must be visible exactly when it does not
                // edit the unsupported row.
                assertEquals(component.getToolTipText(), !unsupported.equals(component.getToolTipText()),
                        component.isVisible());
            }
        }
    }
}
