package priroVio.gui.table;

import priroVio.gui.bases.IGui;
import priroVio.gui.checkbox.ICheckboxStateFactory;
import priroVio.gui.labels.ACVLabel;
import priroVio.gui.labels.AutoResizableLabel;
import priroVio.gui.lang.localized.LocalizedStringConstant;
import priroVio.gui.lang.localized.LocalizedStringEmpty;
import priroVio.gui.slider.CVSliderLayeredPane;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

/**
 * Table shown in a slider pane (drag-scrolled), drawn with the gui toolkit renderers; the
 * subclass may give its own renderers through the create* methods.
 */
public class CVSliderTable extends JTable {

    private final CVSliderLayeredPane<CVSliderTable> sliderPane;
    private final boolean log;
    private String[] columnNames = new String[0];
    /** "Select all" header of the activation column (made once: it listens to the table's header). */
    private CVTableHeaderCheckboxCellRenderer activationHeaderRenderer;

    public CVSliderTable(final CVSliderLayeredPane<CVSliderTable> sliderPane, final boolean log,
            final boolean fillsViewportHeight) {
        this(sliderPane, new DefaultTableModel(), log, fillsViewportHeight);
    }

    public CVSliderTable(final CVSliderLayeredPane<CVSliderTable> sliderPane, final Object[][] data,
            final String[] columnNames, final boolean log, final boolean fillsViewportHeight) {
        this(sliderPane, new DefaultTableModel(data, columnNames), log, fillsViewportHeight);
        // Replaces the names just copied from the model with the array given, kept by reference.
        this.columnNames = columnNames;
    }

    public CVSliderTable(final CVSliderLayeredPane<CVSliderTable> sliderPane, final TableModel model, final boolean log,
            final boolean fillsViewportHeight) {
        super(model);
        this.sliderPane = sliderPane;
        this.log = log;
        // Names are copied so setTableModel can rebuild a model with the same columns.
        columnNames = new String[model.getColumnCount()];
        for (int column = 0; column < columnNames.length; column++) {
            columnNames[column] = model.getColumnName(column);
        }
        if (log) {
            // the model's columns were made before the flag was set
            createDefaultColumnsFromModel();
        }
        setFillsViewportHeight(fillsViewportHeight);
        // These come from the create* methods, which subclasses may override. They run from this
        // constructor, before any subclass field is assigned.
        setDefaultRenderer(Object.class, createTableCellRenderer());
        setDefaultRenderer(Boolean.class, createCheckboxTableCellRenderer());
        getTableHeader().setDefaultRenderer(createTableHeaderCellRenderer());
        // Reordering is off so view column 0 stays model column 0, which the activation column and
        // switchAllActivations rely on.
        getTableHeader().setReorderingAllowed(false);
        // The table becomes the pane's view, and the scroll pane's listener receives both clicks
        // and drags.
        sliderPane.setView(this);
        addMouseListener(sliderPane.getScrollPane().getCustomMouseListener());
        addMouseMotionListener(sliderPane.getScrollPane().getCustomMouseListener());
    }

    /**
     * Columns from the model. A table made with the first flag true (the amplitude balancing popup's
     * channels) has the rows' activation check boxes in its first column, under a "select all" check
     * box header; the columns are made again with each new model.
     */
    @Override
    public void createDefaultColumnsFromModel() {
        super.createDefaultColumnsFromModel();
        // With no columns nothing is set up, as with the empty default model.
        if (log && getColumnCount() > 0) {
            // Reused each time setModel rebuilds the columns; only the cell renderer is made anew.
            if (activationHeaderRenderer == null) {
                activationHeaderRenderer = new CVTableHeaderCheckboxCellRenderer(this);
            }
            getColumnModel().getColumn(0).setCellRenderer(createCheckboxTableCellRenderer());
            getColumnModel().getColumn(0).setHeaderRenderer(activationHeaderRenderer);
        }
    }

    public boolean isLog() {
        return log;
    }

    public CVSliderLayeredPane<CVSliderTable> getSliderPane() {
        return sliderPane;
    }

    /**
     * The rows, as setTableModel takes them.
     */
    public Object[][] getTableModel() {
        // Read in model coordinates, so any view sorting is ignored; an empty model gives an empty
        // array.
        final Object[][] rowData = new Object[getModel().getRowCount()][getModel().getColumnCount()];
        for (int row = 0; row < rowData.length; row++) {
            for (int column = 0; column < rowData[row].length; column++) {
                rowData[row][column] = getModel().getValueAt(row, column);
            }
        }
        return rowData;
    }

    /**
     * Replaces the rows, keeping the columns.
     */
    public void setTableModel(final Object[][] rowData) {
        // With no known names and at least one row, the first row's length sets the column count,
        // and the null names fall back to the default lettered names. Otherwise the stored names
        // are used. setModel then rebuilds the columns, the activation column included.
        setModel(new DefaultTableModel(rowData,
                columnNames.length == 0 && rowData != null && rowData.length > 0 ? new String[rowData[0].length] : columnNames));
    }

    /**
     * Replaces the rows, keeping the columns (through setTableModel, which subclasses may extend).
     */
    public void setDataTable(final Object[][] dataTable) {
        setTableModel(dataTable);
    }

    /**
     * Checks (or unchecks) the check box of every row, held in the first column.
     */
    public void switchAllActivations(final boolean activated) {
        for (int row = 0; row < getRowCount(); row++) {
            // The row index is in view coordinates. Each call updates the model once.
            setValueAt(activated, row, 0);
        }
    }

    /**
     * State of the "select all" check box from the rows' check boxes (first column): selected when
     * all rows are checked, unselected when none is, half checked otherwise.
     */
    public ICheckboxStateFactory.EnumCheckboxState getAllCheckboxState() {
        // With no rows both flags stay true, so an empty table reports SELECTED_DEFAULT.
        boolean allChecked = true;
        boolean noneChecked = true;
        for (int row = 0; row < getRowCount(); row++) {
            // Only Boolean.TRUE counts as checked; null or any other value counts as unchecked.
            if (Boolean.TRUE.equals(getValueAt(row, 0))) {
                noneChecked = false;
            } else {
                allChecked = false;
            }
        }
        if (allChecked) {
            return ICheckboxStateFactory.EnumCheckboxState.SELECTED_DEFAULT;
        }
        return noneChecked ? ICheckboxStateFactory.EnumCheckboxState.UNSELECTED_DEFAULT
                : ICheckboxStateFactory.EnumCheckboxState.HALF_CHECKED;
    }

    protected ACVTableCellRenderer createTableCellRenderer() {
        return new CVTableCellRenderer();
    }

    protected CVCheckboxTableCellRenderer createCheckboxTableCellRenderer() {
        return new CVCheckboxTableCellRenderer();
    }

    protected ACVTableHeaderCellRenderer createTableHeaderCellRenderer() {
        return new ACVTableHeaderCellRenderer() {
            private final ACVLabel label = new AutoResizableLabel(LocalizedStringEmpty.INSTANCE, IGui.EAlignment.LEFT, 0, style, fontSize);

            {
                // One cell growing in both directions, so the label fills the header cell.
                setLayout(new int[] { 0 }, new int[] { 0 }, new double[] { 1 }, new double[] { 1 });
                addComponent(label, 0, 0, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(gap, gap, gap, gap));
            }

            @Override
            public void setFontSize(final int fontSize) {
                super.setFontSize(fontSize);
                label.setFontSize(fontSize);
            }

            @Override
            public Component getTableCellRendererComponent(final JTable table, final Object value,
                    final boolean isSelected, final boolean hasFocus, final int row, final int column) {
                // One component draws every header cell, so the label is reset on each call. The
                // header text is shown as given, without translation.
                label.setLocalizedString(value == null ? LocalizedStringEmpty.INSTANCE : new LocalizedStringConstant(value.toString()));
                return this;
            }
        };
    }
}
