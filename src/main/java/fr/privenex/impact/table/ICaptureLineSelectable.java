/*
 * Wraps one displayed capture line with a selected flag.
 */
package fr.privenex.impact.table;

public interface ICaptureLineSelectable {
    Object getCaptureLine();

    boolean isSelected();
    void setSelected(boolean selected);
}
