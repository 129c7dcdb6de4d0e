/*
 * Base cell editor that is its own editing component: one borderless, opaque panel returned for
 * every cell, with its listeners kept in an EventListenerList. Every event makes a cell editable,
 * every click selects the cell, and stopping always succeeds. Subclasses add the editing widgets
 * and give the value.
 */
package priroVio.gui.table;

import priroVio.gui.panels.ACVPanel;

import java.awt.Component;
import java.util.EventObject;

import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.EventListenerList;
import javax.swing.table.TableCellEditor;

/**
 * Base of the gui toolkit table cell editors: a panel holding the editing component, the value
 * being given by {@link #getCellEditorValue()}.
 */
public abstract class ACVTableCellEditor extends ACVPanel implements TableCellEditor {

    /**
     * Holds only CellEditorListener entries; JTable registers itself here when editing starts, so
     * stop and cancel events reach the table.
     */
    private final EventListenerList editorListeners = new EventListenerList();

    protected ACVTableCellEditor() {
        super(EnumPanelState.BORDERLESS);
        setOpaque(true);
    }

    @Override
    public Component getTableCellEditorComponent(final JTable table, final Object value, final boolean isSelected,
            final int row, final int column) {
        // Paints the editor in the table's selection colour; value, row and column are left for
        // subclasses to use.
        setBackground(table.getSelectionBackground());
        return this;
    }

    @Override
    public boolean isCellEditable(final EventObject anEvent) {
        // Any event starts editing, including a single click.
        return true;
    }

    @Override
    public boolean shouldSelectCell(final EventObject anEvent) {
        return true;
    }

    @Override
    public boolean stopCellEditing() {
        // One event object is shared by all listeners; on editingStopped, JTable reads
        // getCellEditorValue into the model and removes the editor.
        final ChangeEvent event = new ChangeEvent(this);
        for (final CellEditorListener l : editorListeners.getListeners(CellEditorListener.class)) {
            l.editingStopped(event);
        }
        // Never refuses to stop, so this base holds no value back.
        return true;
    }

    @Override
    public void cancelCellEditing() {
        // Works like stopCellEditing, but listeners are told to drop the edit instead of storing
        // it.
        final ChangeEvent event = new ChangeEvent(this);
        for (final CellEditorListener l : editorListeners.getListeners(CellEditorListener.class)) {
            l.editingCanceled(event);
        }
    }

    @Override
    public void addCellEditorListener(final CellEditorListener l) {
        editorListeners.add(CellEditorListener.class, l);
    }

    @Override
    public void removeCellEditorListener(final CellEditorListener l) {
        editorListeners.remove(CellEditorListener.class, l);
    }
}
