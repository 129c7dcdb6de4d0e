package fr.pelnenia.civa.util.data.signals;

import fr.pelnenia.util.interval.IInterval;
import fr.pelnenia.util.interval.IROOrderedIntervals;

import java.util.List;

/**
 * An NParted signal is a signal for which values can have one or several
 * intervals of ownership strictly inside the signal.
 * The goal is to increase performance by not storing many void values unnecessary.
 * To provide a thin overhead to the client, this interface give part of information
 * to the user. The unvoluntary information hiding is that data flow which could be never
 * accessed for memory performance purpose.
 */
public abstract class ANPartedSignalImpl implements INPartedSignal {

    /**
     * The intervals are read-only and ordered. The constructor requires that they do not overlap.
     */
    private final IROOrderedIntervals<IInterval> orderedIntervals;

    /**
     * An NParted signal is a signal for which values can have one or several
     * intervals of ownership strictly inside the signal.
     * @param orderedIntervals the list of intervals ordered by the expected
     * semantic. It cant overlap.
     */
    public ANPartedSignalImpl(final IROOrderedIntervals<IInterval> orderedIntervals) {
        // The null check is only an assertion, so with assertions disabled a null is stored and
        // later calls fail.
        assert orderedIntervals != null;

        this.orderedIntervals = orderedIntervals;
    }

    @Override
    public List<IInterval> getIntervals() {
        return orderedIntervals.getIntervals();
    }

    @Override
    public List<IInterval> getIntervals(final int fromEch, final int toEch) {
        // Only the intervals of real data lying between fromEch and toEch are returned.
        return orderedIntervals.subOrderedIntervals(fromEch, toEch).getIntervals();
    }

    protected final boolean isInBounds(final int echNum) {
        // This is true only when the sample number falls inside one of the stored intervals of
        // real data.
        return orderedIntervals.isIn(echNum);
    }

    protected final IROOrderedIntervals<IInterval> getOrderedIntervals() {
        return orderedIntervals;
    }
}
