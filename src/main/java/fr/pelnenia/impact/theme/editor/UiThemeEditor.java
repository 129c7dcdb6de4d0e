/*
 * Lays out an AWT panel with the theme table in a scroll pane in the center and a right-aligned
 * row holding Save and Reload along the bottom. The table model is created before the table so
 * that the JTable is bound to it. The table and the buttons are built lazily by getters that
 * create each of them once. ThemeEditor attaches the button listeners and calls resizeColumnWidth
 * after each load and whenever the frame is resized.
 */
package fr.pelnenia.impact.theme.editor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Panel;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

public class UiThemeEditor extends Panel {

    JTable table;
    /**
     * The single model instance that ThemeEditor fills and reads through getTableModel.
     */
    ThemePropertyTableModel defaultTableModel;
    private JPanel pnlCommandButtons;
    private JButton btnReload;
    private JButton btnSave;

    UiThemeEditor() {
        this.initComponents();
    }

    private void initComponents() {
        this.setLayout(new BorderLayout(0, 0));
        this.initializeComponents();
        this.add(this.getPnlCommandButtons(), "South");
    }

    private void initializeComponents() {
        // Must come before getTable, which passes this field to the JTable constructor on its
        // first call.
        defaultTableModel = new ThemePropertyTableModel();
        JScrollPane scrollPane = new JScrollPane(this.getTable());
        this.add(scrollPane, "Center");
    }

    public JTable getTable() {
        if (table == null) {
            table = new JTable(defaultTableModel);
            table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            // With auto-resize off, the preferred widths set in resizeColumnWidth are kept as
            // given and the scroll pane can scroll horizontally.
            table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

            table.setDefaultRenderer(Color.class, new ColorCellRenderer());
            table.setDefaultEditor(Color.class, new ColorCellEditor());
        }
        return table;
    }

    /**
     * The category and name columns get the widest rendered cell plus 5 pixels, with a minimum of
     * 10. The color column is fixed at 100, and the description column takes what is left of the
     * table's parent width. For a parent 800 wide with columns of 150 and 200, the description
     * gets 800 - 350 - 100 = 350.
     */
    public void resizeColumnWidth() {
        TableColumnModel columnModel = table.getColumnModel();
        int tableWidth = 0;
        for (int column = 0; column < table.getColumnCount(); column++) {
            if(column != 2 && column != 3) { // don't compute color and desc columns widths
                int width = 10;
                for (int row = 0; row < table.getRowCount(); row++) {
                    TableCellRenderer renderer = table.getCellRenderer(row, column);
                    Component comp = table.prepareRenderer(renderer, row, column);
                    width = Math.max(comp.getPreferredSize().width + 5, width);
                }
                columnModel.getColumn(column).setPreferredWidth(width);
                tableWidth += width;
            }
        }
        int colorColumnWidth = 100;
        // The table's parent here is the scroll pane's viewport, whose current width sets the
        // total.
        columnModel.getColumn(3).setPreferredWidth(table.getParent().getWidth() - tableWidth - colorColumnWidth);
        columnModel.getColumn(2).setPreferredWidth(colorColumnWidth);
    }

    public ThemePropertyTableModel getTableModel() {
        return this.defaultTableModel;
    }

    public JPanel getPnlCommandButtons() {
        if (this.pnlCommandButtons == null) {
            this.pnlCommandButtons = new JPanel();
            FlowLayout flowLayout = (FlowLayout)this.pnlCommandButtons.getLayout();
            // 2 is FlowLayout.RIGHT, which pushes the buttons to the right edge; Save is added
            // first, so it sits to the left of Reload.
            flowLayout.setAlignment(2);
            this.pnlCommandButtons.add(this.getBtnSave());
            this.pnlCommandButtons.add(this.getBtnReload());
        }

        return this.pnlCommandButtons;
    }

    public JButton getBtnReload() {
        if (this.btnReload == null) {
            this.btnReload = new JButton("Reload");
        }

        return this.btnReload;
    }

    public JButton getBtnSave() {
        if (this.btnSave == null) {
            this.btnSave = new JButton("Save");
        }

        return this.btnSave;
    }
}
