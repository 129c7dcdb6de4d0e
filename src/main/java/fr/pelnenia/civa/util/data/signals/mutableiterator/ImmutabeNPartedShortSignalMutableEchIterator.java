/*
 * Iterates a short-valued signal split into several intervals, visiting each sample number from an
 * interval's start up to but not including its end, one interval after another. setSignal must be
 * called first: it binds the signal and pool and starts over on all intervals. setRange restarts
 * on the intervals inside a narrower range. hasNext may be called any number of times between next
 * calls, because the step is cached until next consumes it. The single entry object returned by
 * next reads amplitude and time at the cursor, so it must be read before the iterator advances.
 */
package fr.pelnenia.civa.util.data.signals.mutableiterator;

import fr.pelnenia.civa.util.data.signals.IShortEchIterator;
import fr.pelnenia.civa.util.data.signals.ImmutableNPartedShortSignal;
import fr.pelnenia.util.interval.IInterval;

import java.util.List;

public final class ImmutabeNPartedShortSignalMutableEchIterator implements IMutableShortEchIterator {

    private ImmutableNPartedShortSignal signal;
    private PoolMutableShortSignalIteratorVisitor poolMutableShortSignalIteratorVisitor;
    private final ShortNextEchImpl shortNextEch = new ShortNextEchImpl();
    /**
     * Intervals left to walk, in order; taken from the signal on setSignal and from
     * signal.getIntervals(fromEch, toEch) on setRange.
     */
    private List<IInterval> intervals;
    private int currentIntervalIndex = 0;
    private IInterval currentInterval = null;
    private int currentEchInCurrentInterval = 0;
    /**
     * Set once the cursor holds the pending sample; reset by next so the following hasNext or next
     * takes one more step.
     */
    private boolean nextComputed = false;
    private boolean endReached = false;

    public final void setSignal(ImmutableNPartedShortSignal signal, PoolMutableShortSignalIteratorVisitor poolMutableShortSignalIteratorVisitor) {
        if (signal == null)
            throw new IllegalArgumentException("signal can't be null !");
        this.signal = signal;
        this.poolMutableShortSignalIteratorVisitor = poolMutableShortSignalIteratorVisitor;
        this.intervals = signal.getIntervals();
        currentIntervalIndex = 0;
        currentInterval = null;
        nextComputed = false;
        endReached = false;
    }


    @Override
    public void setRange(int fromEch, int toEch) {
        assert signal.getEchNumStart() <= fromEch;
        assert fromEch <= toEch;
        assert toEch <= signal.getEchNumStart() + signal.getLength();
        intervals = signal.getIntervals(fromEch, toEch);
        currentIntervalIndex = 0;
        currentInterval = null;
        nextComputed = false;
        endReached = false;
    }

    @Override
    public final boolean hasNext() {
        computeNextIfNeeded();
        return !endReached;
    }

    @Override
    public IShortNextEch next() {
        computeNextIfNeeded();
        nextComputed = false;
        // Once the intervals are exhausted, next yields null instead of an entry.
        if (endReached) {
            return null;
        } else {
            return shortNextEch;
        }
    }

    @Override
    public void release() {
        poolMutableShortSignalIteratorVisitor.release(this);
    }

    @Override
    public void close() {
        release();
    }


    /**
     * Example with intervals [0,2) and [5,6): the first call sets the cursor to 0, and the next
     * call moves it to 1. The step to 2 hits the first end, so the cursor moves to 5. The step to
     * 6 hits the last end and sets endReached.
     */
    private void computeNextIfNeeded() {
        if (nextComputed) {
            return;
        }
        if (currentInterval == null) {
            if (currentIntervalIndex < intervals.size()) {
                currentInterval = intervals.get(currentIntervalIndex);
                currentEchInCurrentInterval = currentInterval.getFrom();
            } else {
                endReached = true;
            }
        } else {
            currentEchInCurrentInterval++;
            if (currentEchInCurrentInterval >= currentInterval.getTo()) {
                currentIntervalIndex++;
                if (currentIntervalIndex < intervals.size()) {
                    currentInterval = intervals.get(currentIntervalIndex);
                    currentEchInCurrentInterval = currentInterval.getFrom();
                } else {
                    endReached = true;
                }
            }
        }
        nextComputed = true;
    }

    private class ShortNextEchImpl implements IShortNextEch {
        @Override
        public short getShortAmplitude() {
            return signal.getRawShortAmplitude(currentEchInCurrentInterval);
        }

        @Override
        public double getDoubleAmplitude() {
            // The raw short is widened to double, so amplitude -12 reads as -12.0.
            return signal.getRawShortAmplitude(currentEchInCurrentInterval);
        }

        @Override
        public double getTof() {
            // Time of flight is tStart plus the offset from echNumStart times dt; for echNumStart
            // 0, tStart 2.0 and dt 0.5, sample 4 gives 4.0.
            return signal.getTStart() + (currentEchInCurrentInterval - signal.getEchNumStart()) * signal.getDt();
        }

        @Override
        public int getEchNum() {
            return currentEchInCurrentInterval;
        }
    }
}
