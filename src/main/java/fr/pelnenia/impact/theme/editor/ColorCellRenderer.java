/*
 * Uses the default table renderer as a plain colour swatch for Color cell values.
 */
package fr.pelnenia.impact.theme.editor;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows a theme colour cell filled with the colour, its hexadecimal value as tooltip.
 */
public class ColorCellRenderer extends DefaultTableCellRenderer {

    private static final long serialVersionUID = 1L;

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        // Passing null keeps the label text empty; setBackground below then replaces any selection
        // background set here.
        super.getTableCellRendererComponent(table, null, isSelected, hasFocus, row, column);
        Color color = (Color) value;
        setBackground(color);
        // Opaque red gives #FFFF0000, alpha first.
        setToolTipText(color == null ? null : String.format("#%08X", color.getRGB()));
        return this;
    }
}
