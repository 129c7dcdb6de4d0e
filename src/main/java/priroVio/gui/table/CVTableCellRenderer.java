/*
 * Renders a table cell as one left-aligned label that fills the cell and shows the value's
 * toString text, or nothing for a null value. The superclass handles the cell first, then the
 * label's text is replaced. The same component is returned for every cell, so each call overwrites
 * what the previous cell set.
 */
package priroVio.gui.table;

import priroVio.gui.bases.IGui;
import priroVio.gui.labels.ACVLabel;
import priroVio.gui.labels.AutoResizableLabel;
import priroVio.gui.lang.localized.LocalizedStringConstant;
import priroVio.gui.lang.localized.LocalizedStringEmpty;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JTable;

/**
 * Table cell renderer showing the value's text.
 */
public class CVTableCellRenderer extends ACVTableCellRenderer {

    protected final ACVLabel label = new AutoResizableLabel(LocalizedStringEmpty.INSTANCE, IGui.EAlignment.LEFT, 0, style,
            fontSize);

    public CVTableCellRenderer() {
        // One row and one column, both with weight 1, so the label takes all of the cell's space.
        setLayout(new int[] { 0 }, new int[] { 0 }, new double[] { 1 }, new double[] { 1 });
        addComponent(label, 0, 0, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, gap, 0, gap));
    }

    @Override
    public void setFontSize(final int fontSize) {
        super.setFontSize(fontSize);
        label.setFontSize(fontSize);
    }

    @Override
    public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected,
            final boolean hasFocus, final int row, final int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        label.setLocalizedString(value == null ? LocalizedStringEmpty.INSTANCE : new LocalizedStringConstant(value.toString()));
        return this;
    }
}
