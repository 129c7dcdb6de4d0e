/*
 * Shows automatic test results in a read-only table inside a slider pane, with two icon buttons
 * beside it. Results arrive as a pair of column names and row vectors. setTable(Pair) copies them
 * into arrays and passes them to the three-argument setTable, which builds a fresh table and
 * installs it as the slider pane's view. At construction, createEmptyTable supplies placeholder
 * vectors, so the table starts as twenty narrow, empty columns. An inner renderer colors the
 * localized to-do text orange and paints PASSED and FAILED cells green or red.
 */
package fr.pelnenia.impact.gui.calibration.bart;

import priroVio.gui.colors.ColorDictionaryManager;
import priroVio.gui.colors.IColorResourceManager;
import priroVio.gui.icon.IconResources;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized._C;
import priroVio.gui.lang.localized._E;
import priroVio.gui.panels.assistants.NavigationAssistantPanel;
import priroVio.gui.slider.CVSliderLayeredPane;
import priroVio.gui.table.ACVTableCellRenderer;
import priroVio.gui.table.ACVTableHeaderCellRenderer;
import priroVio.gui.table.CVSliderTable;
import priroVio.gui.table.CVTableCellRenderer;
import priroVio.gui.table.CVTableHeaderUnitRenderer;

import fr.pelnenia.collections.Pair;
import fr.pelnenia.impact.uimodel.EnumUnit;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

public class UiTestAuto extends NavigationAssistantPanel {

    private JButton autoTestButton;
    private JButton clearTestButton;
    private CVSliderTable table;
    private CVSliderLayeredPane<CVSliderTable> sliderPane;

    /**
     * Creates new form UiTestAuto
     */
    public UiTestAuto() {
        super(false);
        initComponents();
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {
        // Two columns and three rows. The slider pane spans all three rows of column 0 and takes
        // all extra width and height through its weights of 1. The buttons sit in column 1, rows 0
        // and 1.
        int[] cols = new int[]{1000, 50};
        int[] rows = new int[]{50, 50, 400};
        double[] cws = new double[]{1, 0};
        double[] rws = new double[]{0, 0, 1};
        this.setBackground(getCentralBackground());
        setLayout(cols, rows, cws, rws);
        addComponent(getSliderPane(), 0, 0, 1, 3, GridBagConstraints.CENTER, GridBagConstraints.BOTH);
        setDefaultInsets(getCentralInsets());
        addComponent(getAutoTestButton(), 1, 0);
        addComponent(getClearTestButton(), 1, 1);
        setTable(createEmptyTable());
    }

    public void setTable(Object[][] dataTable, String[] columnNames, boolean empty) {

        // Each call builds a new table over the shared slider pane. Cells are never editable, and
        // the custom renderers use font size 14 for cells and 13 for headers.
        this.table = new CVSliderTable(getSliderPane(), dataTable, columnNames, false, false) {
            @Override
            protected ACVTableCellRenderer createTableCellRenderer() {
                ACVTableCellRenderer rdr = new TestAutoTableCellRenderer();
                rdr.setFontSize(14);
                return rdr;
            }

            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }

            @Override
            protected ACVTableHeaderCellRenderer createTableHeaderCellRenderer() {
                ACVTableHeaderCellRenderer rdr = new CVTableHeaderUnitRenderer(EnumUnit.NONE);
                rdr.setFontSize(13);
                return rdr;
            }
        };

        // Auto-resize is off so that the column widths set below are kept instead of being
        // squeezed to fit the view.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // An empty table fixes every column at 57 pixels. A filled table expects at least 13
        // columns: the first ten get a minimum width of 90, column 10 gets 40, and columns 11 and
        // 12 get 80.
        if (empty) {
            for (int i = 0; i < columnNames.length; i++) {
                table.getColumnModel().getColumn(i).setMinWidth(57);
                table.getColumnModel().getColumn(i).setMaxWidth(57);
            }
        } else {
            for (int i = 0; i < 10; i++) {
                table.getColumnModel().getColumn(i).setMinWidth(90);
            }
            table.getColumnModel().getColumn(10).setMinWidth(40);
            table.getColumnModel().getColumn(11).setMinWidth(80);
            table.getColumnModel().getColumn(12).setMinWidth(80);
        }
        table.setBorder(BorderFactory.createLineBorder(ColorDictionaryManager.getSingleton().getColor(IColorResourceManager.EnumGrayColor.Gray050)));
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.setColumnSelectionAllowed(false);
        getSliderPane().setView(table);
        repaint();
    }

    public CVSliderLayeredPane<CVSliderTable> getSliderPane() {
        if (sliderPane == null) {
            sliderPane = new CVSliderLayeredPane<>();
            // The frame's numeric popup is given priority in the scroll pane. The fixed 488 by 320
            // preferred and minimum size keeps the table area from collapsing in the grid.
            sliderPane.getScrollPane().setPriorityComponent(this.getFrameImpact().getNumericPopup());
            sliderPane.setOpaque(false);
            sliderPane.setPreferredSize(new Dimension(488, 320));
            sliderPane.setMinimumSize(new Dimension(488, 320));
            sliderPane.getScrollPane().setBorder(BorderFactory.createEmptyBorder());
            sliderPane.getScrollPane().setViewportBorder(null);
        }
        return sliderPane;
    }


    public Pair<Vector<String>, Vector<Vector<String>>> createEmptyTable() {

        int count = 20;
        // Both vectors are sized to 20 null entries, meaning twenty unnamed columns and twenty
        // null rows. setTable(Pair) treats this as empty because row 0 is null.
        Vector<String> colums = new Vector<>();
        colums.setSize(20);

        Vector<Vector<String>> rows = new Vector<>();
        rows.setSize(20);

        return Pair.of(colums, rows);
    }

    public void setTable(Pair<Vector<String>, Vector<Vector<String>>> results) {
        // Worked case: with the placeholder pair, rows is 20 but row 0 is null. The empty branch
        // runs with 20 null column names and no data, which gives 20 columns of 57 pixels each.
        int rows = results.second().size();
        int colNames = results.first().size();
        String[] columnNames = new String[colNames];
        if (rows == 0 || results.second().get(0) == null) {
            Object[][] tableModel = new Object[0][];
            setTable(tableModel, columnNames, true);
        } else {
            // The column count comes from the first row, and every row is copied cell by cell into
            // a new array. Column names are copied separately from the first vector of the pair.
            int cols = results.second().get(0).size();
            Object[][] tableModel = new Object[rows][];
            for (int r = 0; r < rows; r++) {
                tableModel[r] = new Object[cols];
                for (int c = 0; c < cols; c++) {
                    tableModel[r][c] = results.second().get(r).get(c);
                }
            }
            for (int i = 0; i < colNames; i++) {
                columnNames[i] = results.first().get(i);
            }
            setTable(tableModel, columnNames, false);
        }
    }

    /**
     * Decorates the parent renderer's component. It sets the label text, picks the text color from
     * the to-do check, and changes the background only for pass or fail results.
     */
    private class TestAutoTableCellRenderer extends CVTableCellRenderer {
        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            Component component = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            // A null value shows the empty localized string; any other value shows its toString
            // text unchanged.
            label.setLocalizedString(value != null ? new _C(value.toString()) : _E.MPTY);
            // The to-do text is read from the bundle on every render and compared with the cell
            // text. A match turns the text orange; anything else is drawn in black.
            String todo = UiTestAuto.getBundle().getString(LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.Multi.BeamBalancing.LBL_TODO);
            if(value != null && todo.equals(value.toString())) {
                label.setTextColor(ColorDictionaryManager.getSingleton().getColor(IColorResourceManager.EnumPrimaryColor.Orange400));
            } else {
                label.setTextColor(Color.black);
            }
            if(value != null) {
                // Only the exact strings PASSED and FAILED change the background, to green or red.
                // The 400 shade is used when the cell is selected and the 300 shade otherwise.
                // Other values keep the background set by the parent renderer.
                switch (value.toString()) {
                    case "PASSED":
                        setBackground(ColorDictionaryManager.getSingleton().getColor(
                                isSelected ? IColorResourceManager.EnumSuccessColor.Green400 : IColorResourceManager.EnumSuccessColor.Green300));
                        break;
                    case "FAILED":
                        setBackground(ColorDictionaryManager.getSingleton().getColor(
                                isSelected ? IColorResourceManager.EnumDangerColor.Red400 : IColorResourceManager.EnumDangerColor.Red300));
                        break;
                    default:
                        break;
                }
            }
            return component;
        }
    }

    public JButton getAutoTestButton() {
        if (this.autoTestButton == null) {
            autoTestButton = createCentralIconButton(IconResources.Activation.Refresh);
        }
        return autoTestButton;
    }

    public JButton getClearTestButton() {
        if (this.clearTestButton == null) {
            clearTestButton = createCentralIconButton(IconResources.CentralPanel.Button.Delete);
        }
        return clearTestButton;
    }
}
