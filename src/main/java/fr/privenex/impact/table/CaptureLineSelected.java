/*
 * Holds the objects counted as selected in a table. It can be built empty, from one line, from a
 * given list, or from an accessor by collecting the wrapped object of each flagged entry.
 */
package fr.privenex.impact.table;

import java.util.ArrayList;
import java.util.List;

public class CaptureLineSelected implements ICaptureLineSelected {

    public static ICaptureLineSelected buildEmpty() {
        return new CaptureLineSelected(new ArrayList<>());
    }

    public static ICaptureLineSelected build(Object line) {
        List<Object> list = new ArrayList<>();
        list.add(line);
        return new CaptureLineSelected(list);
    }

    /**
     * The list is kept by reference, so later changes to it are visible through
     * getAllSelectedLines.
     */
    public static ICaptureLineSelected build(List<Object> lines) {
        return new CaptureLineSelected(lines);
    }

    public static ICaptureLineSelected build(ICaptureLineSelectableAccessor accessor) {
        List<Object> list = new ArrayList<>();
        // Walks the accessor's lines in order and keeps only the flagged ones; for example, two
        // flagged rows out of five give a two-element list in row order.
        for (ICaptureLineSelectable line : accessor.getCaptureLines()) {
            if (line.isSelected())
                list.add(line.getCaptureLine());
        }
        return new CaptureLineSelected(list);
    }

    final List<Object> list;

    public CaptureLineSelected(List<Object> list) {
        this.list = list;
    }

    @Override
    public List<Object> getAllSelectedLines() {
        return this.list;
    }
}
