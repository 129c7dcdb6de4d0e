/*
 * Holds the rows of the editor table as a Vector of ThemeProperty objects and shows them as four
 * columns: category, name, color and description. Only the color column is editable, and
 * setValueAt writes straight into the row's ThemeProperty. As a result, the Vector returned by
 * getThemeProperties, which ThemeEditor's save reads, already carries the edits. Adding and
 * clearing rows fire row events so the JTable refreshes.
 */
package fr.pelnenia.impact.theme.editor;

import fr.pelnenia.impact.core.theme.ThemeProperty;

import java.awt.Color;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class ThemePropertyTableModel  extends AbstractTableModel {
    /**
     * Rows keep insertion order; ThemeEditor adds them already sorted.
     */
    private final Vector<ThemeProperty> themeProperties = new Vector<>();

    public ThemePropertyTableModel() {
    }

    public int getRowCount() {
        return this.themeProperties.size();
    }

    public int getColumnCount() {
        return 4;
    }


    public ThemeProperty getThemePropertyAt(int idx) {
        return this.themeProperties.get(idx);
    }

    /**
     * Returns the live Vector itself, so changes made through it bypass the table events.
     */
    public Vector<ThemeProperty> getThemeProperties() {
        return this.themeProperties;
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        ThemeProperty themeProperty = this.themeProperties.get(rowIndex);
        switch(columnIndex) {
            case 0:
                return themeProperty.getCategory();
            case 1:
                return themeProperty.getName();
            case 2:
                return themeProperty.getColor();
            case 3:
                return themeProperty.getDescription();
            default:
                // Column indices outside 0 to 3 throw.
                throw new RuntimeException();
        }
    }

    /**
     * Only column 2 accepts a value, and it must be a Color or the cast throws; any other column
     * throws.
     */
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        switch(columnIndex) {
            case 2:
            {
                ThemeProperty themeProperty = this.themeProperties.get(rowIndex);
                themeProperty.setColor((Color)aValue);
                return;
            }
            default:
                throw new RuntimeException();
        }
    }

    public String getColumnName(int columnIndex) {
        switch(columnIndex) {
            case 0:
                return "Category";
            case 1:
                return "Name";
            case 2:
                return "Color";
            case 3:
                return "Description";
            default:
                throw new RuntimeException();
        }
    }

    public void addThemeProperty(ThemeProperty themeProperty) {
        this.themeProperties.add(themeProperty);
        // The new row is always last, so for example the third add fires an insert for row 2 only.
        this.fireTableRowsInserted(this.themeProperties.size() - 1, this.themeProperties.size() - 1);
    }

    public void removeAllThemeProperties() {
        int nbElement = this.themeProperties.size();
        // Skipping an empty model avoids firing a delete for the range 0 to -1.
        if (nbElement > 0) {
            this.themeProperties.removeAllElements();
            this.fireTableRowsDeleted(0, nbElement - 1);
        }
    }


    /**
     * Reporting Color for column 2 makes the JTable use the Color renderer and editor registered
     * in UiThemeEditor.
     */
    public Class<?> getColumnClass(int columnIndex) {
        switch(columnIndex) {
            case 2:
                return Color.class;
            default:
                return Object.class;
        }
    }

    public boolean isCellEditable(int rowIndex, int columnIndex) {
        switch(columnIndex) {
            case 2:
                return true;
            default:
                return false;
        }
    }
}
