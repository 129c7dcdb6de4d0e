/*
 * Wraps a list of one-dimensional ranges as an iterable whose index lookup returns null rather
 * than throwing when the index is out of range.
 */
package fr.privenex.impact.roi.math;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CaptureMultiInterval1D implements Iterable<CaptureInterval1D> {
    private final List<CaptureInterval1D> list;

    public static CaptureMultiInterval1D buildInvalid() {
        // The invalid form is simply an empty list, so its size is 0.
        return new CaptureMultiInterval1D(new ArrayList<>());
    }

    public CaptureMultiInterval1D(List<CaptureInterval1D> list) {
        // The caller's list is kept by reference, so later changes to it show through here.
        this.list = list;
    }

    public CaptureInterval1D getCaptureInterval1D(int index) {
        // For a list of size 3, index 3 or -1 gives null.
        if (index < 0 || index >= list.size()) {
            return null;
        }
        return list.get(index);
    }

    @Override
    public Iterator<CaptureInterval1D> iterator() {
        return list.iterator();
    }

    public int size() {
        return list.size();
    }
}
