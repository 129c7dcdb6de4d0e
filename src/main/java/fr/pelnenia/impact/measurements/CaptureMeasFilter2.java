/*
 * Orders measure identities by their priority for a fixed destination and a given application or
 * category. The one-argument filter is not supported.
 */
package fr.pelnenia.impact.measurements;

import java.util.Comparator;
import java.util.List;

public class CaptureMeasFilter2 implements ICaptureMeasFilter {

    /**
     * Fixed at construction, and every priority lookup uses it.
     */
    final CaptureMeasDestination captureMeasDestination;

    public CaptureMeasFilter2(final CaptureMeasDestination captureMeasDestination) {
        this.captureMeasDestination = captureMeasDestination;
    }

    @Override
    public List<CaptureMeasIdentite> filter(List<CaptureMeasIdentite> toFilter, CaptureMeasApplication measApplication) {
        // Sorts the caller's list in place and returns that same list. The sort is stable, so
        // identities with equal priority keep their input order, and lower priorities come first.
        toFilter.sort(new Comparator<CaptureMeasIdentite>() {
            @Override
            public int compare(CaptureMeasIdentite o1, CaptureMeasIdentite o2) {
                return Integer.compare(o1.getPriority(CaptureMeasFilter2.this.captureMeasDestination, measApplication), o2.getPriority(CaptureMeasFilter2.this.captureMeasDestination, measApplication));
            }

        });
        return toFilter;
    }

    @Override
    public List<CaptureMeasIdentite> filter(List<CaptureMeasIdentite> toFilter, CaptureMeasCategory measCategory) {
        // Same as the application overload, but priorities are looked up per category.
        toFilter.sort(new Comparator<CaptureMeasIdentite>() {
            @Override
            public int compare(CaptureMeasIdentite o1, CaptureMeasIdentite o2) {
                return Integer.compare(o1.getPriority(CaptureMeasFilter2.this.captureMeasDestination, measCategory), o2.getPriority(CaptureMeasFilter2.this.captureMeasDestination, measCategory));
            }

        });
        return toFilter;
    }

    @Override
    public List<CaptureMeasIdentite> filter(List<CaptureMeasIdentite> toFilter) {
        throw new UnsupportedOperationException();
    }

}
