// Stand-in for AtkPanel (atkpanel.MainPanel), the separate generic device panel program that
// Ortec's "ATKpanel" button opens: a window listing the device's attributes and their values,
// read through JTango when it opens.
package atkpanel;

import fr.esrf.Tango.DevFailed;
import fr.esrf.TangoApi.DeviceAttribute;
import fr.esrf.TangoApi.DeviceProxy;
import fr.soleil.tango.clientapi.InsertExtractUtils;

import java.util.Arrays;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class MainPanel extends JFrame {
    private static final long serialVersionUID = 1L;

    /** Opens a window on devices[0]. */
    public MainPanel(String[] devices) {
        super(devices[0]);
        DefaultTableModel table = new DefaultTableModel(new Object[] { "Attribute", "Value" }, 0);
        try {
            DeviceProxy proxy = new DeviceProxy(devices[0]);
            for (String name : proxy.get_attribute_list()) {
                String value;
                try {
                    DeviceAttribute attribute = proxy.read_attribute(name);
                    // The read part only: a scalar, or an array shown as "[a, b, ...]".
                    value = Arrays.deepToString(new Object[] {
                            InsertExtractUtils.extractRead(attribute, attribute.getDataFormat()) });
                    value = value.substring(1, value.length() - 1);
                } catch (DevFailed e) {
                    value = e.errors[0].desc;
                }
                table.addRow(new Object[] { name, value });
            }
        } catch (DevFailed e) {
            table.addRow(new Object[] { devices[0], e.errors[0].desc });
        }
        getContentPane().add(new JScrollPane(new JTable(table)));
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        pack();
        setVisible(true);
    }
}
