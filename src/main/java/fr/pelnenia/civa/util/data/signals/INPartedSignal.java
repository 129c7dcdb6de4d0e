package fr.pelnenia.civa.util.data.signals;

import fr.pelnenia.util.interval.IInterval;

import java.util.List;

/**
 * An NParted signal.
 */
public interface INPartedSignal extends ISignal {

    /**
     * Returns the intervals of real data.
     *
     * @return the intervals of real data.
     */
    List<IInterval> getIntervals();

    /**
     * Returns the intervals of real data between given bounds.
     *
     * @param fromEch the lowest bound of the interval.
     * @param toEch the upper bound of the interval.
     *
     * @return the intervals of real data.
     */
    List<IInterval> getIntervals(int fromEch, int toEch);
}
