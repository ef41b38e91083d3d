package fr.ixsario.util.mutablelist;

import javax.swing.DefaultListModel;

/**
 * A list model whose cells can be edited.
 */
public class DefaultMutableListModel extends DefaultListModel<Object> {

    public void setValueAt(Object value, int index) {
        set(index, value);
    }

    public boolean isCellEditable(int index) {
        return true;
    }
}
