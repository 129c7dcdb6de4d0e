/*
 * Maps table row indexes to selectable capture lines and back, and reads or sets each row's
 * selected flag.
 */
package fr.privenex.impact.table;

import java.util.List;

public interface ICaptureLineSelectableAccessor {
    List<ICaptureLineSelectable> getCaptureLines();
    ICaptureLineSelectable getCaptureLines(int row);

    int getCaptureRowIndex(Object capture);
    int getCaptureRowIndex(ICaptureLineSelectable selectable);

    int getCountLines();

    boolean isSelected(int row);
    void setSelected(int row, boolean selected);
}
