package fr.pelnenia.impact.theme.editor;

import java.awt.Color;
import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Edits a theme colour cell: a click opens a colour chooser on the current colour; the chosen
 * colour is the new cell value, a cancelled chooser keeps the old one.
 */
public class ColorCellEditor extends AbstractCellEditor implements TableCellEditor {

    private static final long serialVersionUID = 1L;

    private final JButton button = new JButton();
    private Color color;

    public ColorCellEditor() {
        button.setBorderPainted(false);
        button.addActionListener(e -> {
            // Returns null on cancel, which leaves the previous colour.
            Color chosen = JColorChooser.showDialog(button, "Color", color);
            if (chosen != null) {
                color = chosen;
            }
            // Stops editing even on cancel; the table then takes the unchanged colour as the
            // value.
            fireEditingStopped();
        });
    }

    @Override
    public Object getCellEditorValue() {
        return color;
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
            int column) {
        // The cell value must be a Color or null; anything else throws ClassCastException.
        color = (Color) value;
        button.setBackground(color);
        return button;
    }
}
