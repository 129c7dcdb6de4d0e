/*
 * Lets a table read and set each row's selection by row index, where a row is a position in the
 * list given to the constructor. That list is stored and returned by reference, not copied, so
 * changes made to it elsewhere show up here.
 */
package fr.privenex.impact.table;

import java.util.ArrayList;
import java.util.List;

/**
 * Provides data to build the selectable column of a table.
 */
public class CaptureLineSelectableAccessor implements ICaptureLineSelectableAccessor {

    /**
     * Builds an empty data line selectable accessor object.
     *
     * @return Empty data line selectable Provider.
     */
    public static ICaptureLineSelectableAccessor buildEmpty() {
        return new CaptureLineSelectableAccessor(new ArrayList<>());
    }

    /**
     * List of elements associated to selectable column.
     */
    private final List<ICaptureLineSelectable> lines;


    public CaptureLineSelectableAccessor(List<ICaptureLineSelectable> lines) {
        this.lines = lines;
    }

    @Override
    public List<ICaptureLineSelectable> getCaptureLines() {
        return this.lines;
    }

    @Override
    public ICaptureLineSelectable getCaptureLines(int rowIndex) {
        // An out-of-range rowIndex makes List.get throw, and the same applies to isSelected and
        // setSelected.
        return this.lines.get(rowIndex);
    }

    @Override
    public int getCaptureRowIndex(ICaptureLineSelectable captureLine) {
        int index = this.lines.indexOf(captureLine);
        // A wrapper that is not in the list maps to row 0, the same as the first row; for example,
        // indexOf returns -1, which becomes 0.
        return (index == -1) ? 0 : index;
    }

    @Override
    public int getCaptureRowIndex(Object line) {
        for (ICaptureLineSelectable select : this.lines) {
            // Compares the wrapped objects by identity (==), not equals, then finds the first
            // matching wrapper's row with indexOf.
            if (select.getCaptureLine() == line) {
                return this.getCaptureRowIndex(select);
            }
        }
        // If no wrapper holds the object, this also falls back to row 0.
        return 0;
    }

    @Override
    public int getCountLines() {
        return this.lines.size();
    }

    @Override
    public boolean isSelected(int rowIndex) {
        return this.lines.get(rowIndex).isSelected();
    }

    @Override
    public void setSelected(int rowIndex, boolean value) {
        this.lines.get(rowIndex).setSelected(value);
    }
}
