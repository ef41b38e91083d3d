package fr.ixsario.util.completion;

import fr.esrf.Tango.DevFailed;
import fr.esrf.TangoApi.ApiUtil;
import fr.esrf.TangoApi.Database;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.text.JTextComponent;

/**
 * An editable combo box offering the exported devices and the aliases of the Tango database,
 * narrowed to the names containing the typed text. Any other text (an attribute address) is
 * accepted as it is.
 */
public class TangoComboBox extends JComboBox<String> {

    /**
     * The devices and aliases of the database.
     */
    private final List<String> names = new ArrayList<String>();

    private final JTextComponent editor;

    public TangoComboBox() {
        super();
        setEditable(true);
        try {
            Database db = ApiUtil.get_db_obj();
            names.addAll(Arrays.asList(db.get_device_exported("*")));
            names.addAll(Arrays.asList(db.get_device_alias_list("*")));
        }
        catch (DevFailed e) {
            // No database: free text only
            e.printStackTrace();
        }
        editor = (JTextComponent) getEditor().getEditorComponent();
        editor.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {
                // Picking a name or pressing a key that doesn't edit leaves the text as selected
                if (!editor.getText().equals(getSelectedItem())) {
                    filter(editor.getText());
                }
            }
        });
        // The editor holds the focus: leaving it is leaving the box
        editor.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                processFocusEvent(new FocusEvent(TangoComboBox.this, e.getID(), e.isTemporary(),
                        e.getOppositeComponent()));
            }
        });
        filter("");
    }

    /**
     * Offers the names that contain the text, keeping the text in the editor.
     */
    private void filter(String text) {
        DefaultComboBoxModel<String> model = new DefaultComboBoxModel<String>();
        for (String name : names) {
            if (name.toLowerCase().contains(text.toLowerCase())) {
                model.addElement(name);
            }
        }
        model.setSelectedItem(text);
        int caret = editor.getCaretPosition();
        setModel(model);
        if (!editor.getText().equals(text)) {
            editor.setText(text);
        }
        editor.setCaretPosition(Math.min(caret, text.length()));
        if (isShowing()) {
            hidePopup();
            if (model.getSize() > 0) {
                showPopup();
            }
        }
    }
}
