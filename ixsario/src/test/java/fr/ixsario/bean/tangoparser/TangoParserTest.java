/*
 * Drives a TangoParser bean against the device dev/tangoparser/parser through JTango and Swing. It
 * first sets the expression of the sum attribute with SetExpression and binds the bean to that
 * attribute. It then waits until the bean shows the attribute's value, the expression row and the
 * AttributeNames property. Next it edits the expression row as a user would (double click, type,
 * lose focus), checks that the device received the edit, and checks that the expression is polled
 * again after a bad address and back. The finally block restores the device's earlier expression
 * and unbinds the bean, leaving the device as it was found.
 */
package fr.ixsario.bean.tangoparser;

import static org.junit.Assert.assertEquals;

import fr.esrf.TangoApi.DeviceData;
import fr.esrf.TangoApi.DeviceProxy;
import fr.esrf.tangoatk.widget.attribute.SimpleScalarViewer;
import fr.ixsario.TestSupport;
import fr.ixsario.util.mutablelist.JListMutable;

import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class TangoParserTest {

    /**
     * The bean shows sum's value, its expression (GetExpression) and the AttributeNames;
     * an edit of the expression row is sent with SetExpression.
     */
    @Test
    public void showsValueExpressionAndNamesAndSendsEdits() throws Exception {
        final DeviceProxy parser = new DeviceProxy("dev/tangoparser/parser");
        // Saved before any change so that the finally block can put the device's own expression
        // back.
        String before = expression(parser);
        setExpression(parser, "c1 + c2");
        // Read from the device after the new expression is set, so the bean's displayed value has
        // something exact to match.
        final double sum = parser.read_attribute("sum").extractDouble();
        final List<String> names = Arrays.asList(parser.get_property("AttributeNames").extractStringArray());
        final TangoParser bean = new TangoParser();
        final JFrame frame = new JFrame();
        try {
            // Adding, showing and setModel run on the event thread, and invokeAndWait returns only
            // after they finish, before the component lookups below.
            SwingUtilities.invokeAndWait(() -> {
                frame.add(bean);
                frame.pack();
                frame.setVisible(true);
                bean.setModel("dev/tangoparser/parser/sum");
            });
            // The first JListMutable found in the bean is taken as the expression row, and its
            // element 0 holds the expression text.
            final JListMutable expressionRow = TestSupport.find(bean, JListMutable.class).get(0);
            // The sum value is compared with == against the parsed viewer text, so the viewer must
            // show the value without rounding it away.
            TestSupport.waitFor("value, expression and names",
                    () -> sum == Double.parseDouble(TestSupport.find(bean, SimpleScalarViewer.class).get(0).getText())
                            && "c1 + c2".equals(expressionRow.getModel().getElementAt(0))
                            && names.equals(namesShown(bean)));
            SwingUtilities.invokeAndWait(() -> {
                Rectangle cell = expressionRow.getCellBounds(0, 0);
                // A click count of 2 at a point 2 px inside cell 0 makes a double click on the
                // first row, and the editor text field is searched for inside the list only after
                // it.
                expressionRow.dispatchEvent(new MouseEvent(expressionRow, MouseEvent.MOUSE_CLICKED, 0, 0, cell.x + 2,
                        cell.y + 2, 2, false));
                JTextField editor = TestSupport.find(expressionRow, JTextField.class).get(0);
                editor.setText("c1 - c2");
                // Leaving the editor (its focus listeners) ends the edit
                for (FocusListener l : editor.getFocusListeners()) {
                    l.focusLost(new FocusEvent(editor, FocusEvent.FOCUS_LOST));
                }
            });
            // Checked without waiting: the focus-lost handlers ran inside invokeAndWait, so the
            // device must already hold the edit.
            assertEquals("c1 - c2", expression(parser));
            TestSupport.waitFor("the new expression", () -> "c1 - c2".equals(expressionRow.getModel().getElementAt(0)));
            // A wrong address in between leaves the expression polled once the good one is back
            SwingUtilities.invokeAndWait(() -> bean.setModel("dev/tangoparser/parser/nosuchattr"));
            Thread.sleep(1500);
            SwingUtilities.invokeAndWait(() -> bean.setModel("dev/tangoparser/parser/sum"));
            // Changed on the device rather than through the bean, and only after the good address
            // is back, so the row can show it only if polling of the expression resumed.
            setExpression(parser, "c1 * c2");
            TestSupport.waitFor("the expression polled again", () -> "c1 * c2".equals(expressionRow.getModel().getElementAt(0)));
        }
        finally {
            setExpression(parser, before);
            SwingUtilities.invokeAndWait(() -> {
                bean.setModel(null);
                frame.dispose();
            });
        }
    }

    /**
     * Collects the elements of every JList in the bean except the JListMutable ones; the
     * instanceof test in the loop condition leaves those lists with no iterations. The result is
     * compared with the property by equals, so order and count must match.
     */
    private static List<Object> namesShown(TangoParser bean) {
        List<Object> shown = new ArrayList<Object>();
        for (JList<?> list : TestSupport.find(bean, JList.class)) {
            for (int i = 0; !(list instanceof JListMutable) && i < list.getModel().getSize(); i++) {
                shown.add(list.getModel().getElementAt(i));
            }
        }
        return shown;
    }

    /**
     * GetExpression takes the attribute name and returns that attribute's expression as a string.
     */
    private static String expression(DeviceProxy parser) throws Exception {
        DeviceData in = new DeviceData();
        in.insert("sum");
        return parser.command_inout("GetExpression", in).extractString();
    }

    /**
     * SetExpression takes a two-string array: the attribute name, then the new expression.
     */
    private static void setExpression(DeviceProxy parser, String text) throws Exception {
        DeviceData in = new DeviceData();
        in.insert(new String[] { "sum", text });
        parser.command_inout("SetExpression", in);
    }
}
