/*
 * Renders a table header cell as a centred check box and lets a click on that header cell toggle
 * it. The constructor adds a mouse listener to the table's header. A click is acted on only when
 * the clicked column's header renderer is this instance, so other columns of the same header are
 * unaffected. After the check box's doClick, the header is repainted, since the renderer only
 * paints a picture of the check box's current state.
 */
package priroVio.gui.table;

import priroVio.gui.checkbox.ACVCheckBox;
import priroVio.gui.checkbox.CheckBoxFactory;
import priroVio.gui.lang.localized.LocalizedStringEmpty;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;

/**
 * Table header renderer showing a check box ("select all"); a click on the header cell toggles it
 * and fires its action listeners.
 */
public class CVTableHeaderCheckboxCellRenderer extends ACVTableHeaderCellRenderer {

    protected final ACVCheckBox checkbox = CheckBoxFactory.getSingleton().createCheckBox(LocalizedStringEmpty.INSTANCE, 0);

    public CVTableHeaderCheckboxCellRenderer(final CVSliderTable table) {
        setLayout(new int[] { 0 }, new int[] { 0 }, new double[] { 1 }, new double[] { 1 });
        setEmptyInsets();
        addComponent(checkbox, 0, 0, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.NONE);
        final JTableHeader header = table.getTableHeader();
        // A table without a header gets no listener, and the check box then cannot be toggled from
        // the header.
        if (header != null) {
            header.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(final MouseEvent e) {
                    final int column = header.columnAtPoint(e.getPoint());
                    // columnAtPoint gives -1 outside every column, and this guard keeps getColumn
                    // from being called with it.
                    if (column >= 0 && table.getColumnModel().getColumn(column).getHeaderRenderer() == CVTableHeaderCheckboxCellRenderer.this) {
                        checkbox.doClick();
                        header.repaint();
                    }
                }
            });
        }
    }

    public ACVCheckBox getCheckbox() {
        return checkbox;
    }

    @Override
    public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected,
            final boolean hasFocus, final int row, final int column) {
        // The value, selection and focus are ignored, so the cell always shows the check box in
        // its current state on the background colour.
        setBackground(backgroundColor);
        return this;
    }
}
