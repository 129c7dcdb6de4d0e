/*
 * Pairs an arbitrary table line object with a selection flag. The line is fixed at construction,
 * while the flag can be changed with setSelected.
 */
package fr.privenex.impact.table;

public class CaptureLineSelectable implements ICaptureLineSelectable {

    private final Object line;

    private boolean isSelected;

    /**
     * The one-argument form leaves the flag at its default, false.
     */
    public CaptureLineSelectable(Object line) {
        this.line = line;
    }

    public CaptureLineSelectable(Object line, boolean selected) {
        this.line = line;
        this.isSelected = selected;
    }

    @Override
    public Object getCaptureLine() {
        return line;
    }

    @Override
    public boolean isSelected() {
        return this.isSelected;
    }

    @Override
    public void setSelected(boolean select) {
        this.isSelected = select;
    }
}
