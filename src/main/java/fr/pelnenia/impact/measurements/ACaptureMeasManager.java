/*
 * Holds the measures available for one destination and derives the lists a selection UI needs from
 * them: measures filtered by application or category, and the distinct applications and
 * categories. Filtered lists are gathered from listMeas and then ordered by a CaptureMeasFilter2
 * bound to the same destination. The general context is built once through the subclass hook and
 * then reused.
 */
package fr.pelnenia.impact.measurements;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;

public abstract class ACaptureMeasManager<T extends ICaptureMeas, C extends ICaptureMeasContext> implements ICaptureMeasManager<T, C> {

    private final ICaptureMeasFilter filter;
    private final CaptureMeasDestination destination;
    /**
     * Filled by subclasses. Every query below reads it directly, so changes show up on the next
     * call.
     */
    protected final List<T> listMeas = new ArrayList<>();
    private ICaptureMeasGeneralContext<C> generalContext;

    public ACaptureMeasManager(final CaptureMeasDestination destination) {
        this.filter = new CaptureMeasFilter2(destination);
        this.destination = destination;
    }

    @Override
    public final List<T> getMeasures() {
        // Returns a new list holding the same measure objects, so callers can reorder or shrink it
        // without touching listMeas.
        List<T> list = new ArrayList<>();
        for (T meas : listMeas) {
            list.add(meas);
        }
        return list;
    }

    @Override
    public final List<CaptureMeasIdentite> getFilteredMeasures(CaptureMeasApplication application) {
        final List<CaptureMeasIdentite> list = new ArrayList<>();

        // Only the destination held by this manager decides which applications a measure belongs
        // to.
        for (T indic : this.listMeas) {
            if (indic.getApplications(destination).contains(application)) {
                list.add(indic.getIdentite());
            }
        }
        // The filter sorts list in place by each identity's priority for this destination and
        // application, then returns that same list.
        return this.filter.filter(list, application);

    }

    @Override
    public final List<CaptureMeasIdentite> getFilteredMeasures(final CaptureMeasCategory categories) {
        final List<CaptureMeasIdentite> list = new ArrayList<>();
        for (T indic : this.listMeas) {
            if (indic.getCategories().contains(categories)) {
                list.add(indic.getIdentite());
            }
        }
        return this.filter.filter(list, categories);
    }

    @Override
    public final Optional<T> getMeasure(final CaptureMeasIdentite identite) {
        for (T indic : this.listMeas) {
            // Matches by reference and returns the first hit. An unknown identity gives an empty
            // Optional.
            if (indic.getIdentite() == identite) {
                return Optional.of(indic);
            }
        }
        return Optional.empty();
    }

    @Override
    public final List<CaptureMeasApplication> getApplications() {
        final List<CaptureMeasApplication> list = new ArrayList<>();
        for (T indic : this.listMeas) {
            for (CaptureMeasApplication application : indic.getApplications(destination)) {
                // Keeps each application once, in order of first appearance, before sorting by
                // priority.
                if (!list.contains(application)) {
                    list.add(application);
                }
            }
        }
        list.sort(new Comparator<CaptureMeasApplication>() {
            @Override
            public int compare(CaptureMeasApplication o1, CaptureMeasApplication o2) {
                return Integer.compare(o1.getPriority(), o2.getPriority());
            }

        });
        return list;
    }

    @Override
    public final List<CaptureMeasCategory> getCategories() {
        final List<CaptureMeasCategory> list = new ArrayList<>();
        for (T indic : this.listMeas) {
            for (CaptureMeasCategory application : indic.getCategories()) {
                if (!list.contains(application)) {
                    list.add(application);
                }
            }
        }
        // The sort is stable, so categories sharing a priority keep their first-seen order.
        // Curseur and LocationDimension both have priority 3.
        list.sort(new Comparator<CaptureMeasCategory>() {
            @Override
            public int compare(CaptureMeasCategory o1, CaptureMeasCategory o2) {
                return Integer.compare(o1.getPriority(), o2.getPriority());
            }

        });
        return list;

    }

    @Override
    public final ICaptureMeasGeneralContext<C> getMeasGeneralContext() {

        if (this.generalContext == null) {
            this.generalContext = this.buildGeneralContext();
        }
        return this.generalContext;

    }

    protected abstract ICaptureMeasGeneralContext<C> buildGeneralContext();

}
