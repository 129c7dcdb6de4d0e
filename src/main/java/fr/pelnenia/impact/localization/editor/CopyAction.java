package fr.pelnenia.impact.localization.editor;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTable;

/**
 * Popup action copying the selected rows of the table to the system clipboard: one line per row,
 * cells separated by tabulations, in the order shown.
 */
public class CopyAction extends AbstractAction {

    private static final long serialVersionUID = 1L;

    private final JTable table;

    public CopyAction(JTable table) {
        super("Copy");
        this.table = table;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // With no row selected, an empty string is put on the clipboard.
        StringBuilder text = new StringBuilder();
        // getSelectedRows and getValueAt both use view indexes, so a sorted table is copied in its
        // shown order.
        for (int row : table.getSelectedRows()) {
            for (int column = 0; column < table.getColumnCount(); column++) {
                if (column > 0) {
                    text.append('\t');
                }
                Object value = table.getValueAt(row, column);
                // A null cell gives an empty field, so every line keeps the same number of tabs.
                text.append(value == null ? "" : value);
            }
            text.append('\n');
        }
        // There is no clipboard owner, so nothing is notified when the content is replaced.
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(text.toString()), null);
    }
}
