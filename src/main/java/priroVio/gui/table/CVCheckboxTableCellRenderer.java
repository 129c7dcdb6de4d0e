/*
 * Cell renderer with one centred check box, reused for every cell: the base call colours the row,
 * then the box shows the value and follows the table's enabled state.
 */
package priroVio.gui.table;

import priroVio.gui.checkbox.ACVCheckBox;
import priroVio.gui.checkbox.CheckBoxFactory;
import priroVio.gui.lang.localized.LocalizedStringEmpty;

import java.awt.Component;
import java.awt.GridBagConstraints;

import javax.swing.JTable;

/**
 * Table cell renderer showing a boolean as a check box.
 */
public class CVCheckboxTableCellRenderer extends ACVTableCellRenderer {

    protected final ACVCheckBox checkbox = CheckBoxFactory.getSingleton().createCheckBox(LocalizedStringEmpty.INSTANCE, 0);

    public CVCheckboxTableCellRenderer() {
        // A single grid cell takes all the space, so the box stays centred at its own size.
        setLayout(new int[] { 0 }, new int[] { 0 }, new double[] { 1 }, new double[] { 1 });
        setEmptyInsets();
        addComponent(checkbox, 0, 0, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.NONE);
    }

    @Override
    public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected,
            final boolean hasFocus, final int row, final int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // Only Boolean.TRUE checks the box; null, false and any other value leave it unchecked.
        checkbox.setSelected(Boolean.TRUE.equals(value));
        // A null table counts as enabled.
        checkbox.setEnabled(table == null || table.isEnabled());
        return this;
    }
}
