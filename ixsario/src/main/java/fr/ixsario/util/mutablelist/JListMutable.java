/*
 * Edits list cells in place: a double-click calls editCellAt, which lays the
 * DefaultListCellEditor's component over the cell and listens to the editor. On stop,
 * editingStopped writes the value through the DefaultMutableListModel; on cancel, only the
 * component is removed. editorComponent and editingIndex describe the single edit in progress, and
 * setListCellEditor must be called before any edit can start.
 */
package fr.ixsario.util.mutablelist;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

/**
 * A list whose cells (of a {@link DefaultMutableListModel}) can be edited in place: a double-click
 * opens the editor over the cell, ending the edit stores its value.
 */
public class JListMutable extends JList<Object> implements CellEditorListener {

    private DefaultListCellEditor editor = null;
    private Component editorComponent = null;
    /**
     * -1 when no edit is in progress, otherwise the index being edited.
     */
    private int editingIndex = -1;

    public JListMutable(ListModel<Object> model) {
        super(model);
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2) {
                    editCellAt(locationToIndex(e.getPoint()));
                }
            }
        });
    }

    public void setListCellEditor(DefaultListCellEditor editor) {
        this.editor = editor;
    }

    public void setValueAt(Object value, int index) {
        ((DefaultMutableListModel) getModel()).setValueAt(value, index);
    }

    private void editCellAt(int index) {
        // A double-click during an edit is ignored because editorComponent is still set; the model
        // must be a DefaultMutableListModel.
        if ((editor != null) && (editorComponent == null) && (index >= 0)
                && ((DefaultMutableListModel) getModel()).isCellEditable(index)) {
            editingIndex = index;
            editorComponent = editor.getListCellEditorComponent(this, getModel().getElementAt(index),
                    isSelectedIndex(index), index);
            editorComponent.setBounds(getCellBounds(index, index));
            add(editorComponent);
            editorComponent.validate();
            editor.addCellEditorListener(this);
            editorComponent.requestFocusInWindow();
        }
    }

    private void removeEditor() {
        editor.removeCellEditorListener(this);
        remove(editorComponent);
        editorComponent = null;
        editingIndex = -1;
        repaint();
    }

    public void editingStopped(ChangeEvent e) {
        // Index and value are read first because removeEditor resets editingIndex to -1.
        int index = editingIndex;
        Object value = editor.getCellEditorValue();
        removeEditor();
        setValueAt(value, index);
    }

    public void editingCanceled(ChangeEvent e) {
        removeEditor();
    }
}
