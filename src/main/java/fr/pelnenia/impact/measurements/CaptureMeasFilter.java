/*
 * Orders measure identities by their measurement order group (Gate, Cursor, Cscan, Area, then
 * Other) and alphabetically by toString within each group. Only the one-argument filter is
 * supported; the application and category overloads throw UnsupportedOperationException.
 */
package fr.pelnenia.impact.measurements;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class CaptureMeasFilter implements ICaptureMeasFilter {

    @Override
    public List<CaptureMeasIdentite> filter(List<CaptureMeasIdentite> toFilter) {

        // Buckets are added to listGlobal in the order the output must follow, so changing this
        // order changes the result.
        final List<List<CaptureMeasIdentite>> listGlobal = new ArrayList<>();
        final List<CaptureMeasIdentite> listGate = new ArrayList<>();
        final List<CaptureMeasIdentite> listCursor = new ArrayList<>();
        final List<CaptureMeasIdentite> listCscan = new ArrayList<>();
        final List<CaptureMeasIdentite> listArea = new ArrayList<>();
        final List<CaptureMeasIdentite> listOther = new ArrayList<>();

        listGlobal.add(listGate);
        listGlobal.add(listCursor);
        listGlobal.add(listCscan);
        listGlobal.add(listArea);
        listGlobal.add(listOther);

        // Example: inputs Other "a", Gate "z", Gate "b" give Gate "b", Gate "z", Other "a". A null
        // measure order makes the switch throw NullPointerException, and an order outside the five
        // cases throws RuntimeException.
        for (CaptureMeasIdentite id : toFilter) {
            switch (id.getMeasOrder()) {
                case Gate:
                    listGate.add(id);
                    break;

                case Cursor:
                    listCursor.add(id);
                    break;
                case Cscan:
                    listCscan.add(id);
                    break;
                case Area:
                    listArea.add(id);
                    break;
                case Other:
                    listOther.add(id);
                    break;
                default:
                    throw new RuntimeException();

            }
        }

        for (List<CaptureMeasIdentite> list : listGlobal) {
            list.sort(this.comparator);
        }

        // Builds a new list, so the input list is left unchanged, unlike in CaptureMeasFilter2.
        final List<CaptureMeasIdentite> filter = new ArrayList<>();
        for (List<CaptureMeasIdentite> list : listGlobal) {
            filter.addAll(list);
        }
        return filter;
    }

    @Override
    public List<CaptureMeasIdentite> filter(List<CaptureMeasIdentite> toFilter, CaptureMeasApplication measApplication) {
        throw new UnsupportedOperationException();

    }

    @Override
    public List<CaptureMeasIdentite> filter(List<CaptureMeasIdentite> toFilter, CaptureMeasCategory measCategory) {
        throw new UnsupportedOperationException();

    }

    /**
     * Compares toString results, so the order depends on how CaptureMeasIdentite renders itself.
     */
    private final Comparator<CaptureMeasIdentite> comparator = new Comparator<CaptureMeasIdentite>() {
        @Override
        public int compare(CaptureMeasIdentite o1, CaptureMeasIdentite o2) {
            return o1.toString().compareTo(o2.toString());
        }

    };
}
