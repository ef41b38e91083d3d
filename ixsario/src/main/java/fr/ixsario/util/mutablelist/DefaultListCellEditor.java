package fr.ixsario.util.mutablelist;

import java.awt.Component;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.DefaultCellEditor;
import javax.swing.JList;
import javax.swing.JTextField;

/**
 * A text field editor for the cells of a {@link JListMutable}. Enter or leaving the field ends
 * the edit.
 */
public class DefaultListCellEditor extends DefaultCellEditor {

    public DefaultListCellEditor(final JTextField textField) {
        super(textField);
        textField.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                stopCellEditing();
            }
        });
    }

    public Component getListCellEditorComponent(JList<?> list, Object value, boolean isSelected, int index) {
        delegate.setValue(value);
        return editorComponent;
    }
}
