/*
 * Presents a short-amplitude signal through an ordered set of sample-number intervals, so that
 * only samples inside those intervals read as real values. Timing, start sample and length all
 * come from the wrapped signal. Point reads return the wrapped amplitude when isInBounds accepts
 * the sample number, and 0 or NaN otherwise. The inner iterator walks the intervals restricted to
 * the requested range. For each interval it opens an iterator on the wrapped signal and closes it
 * before opening the next, and it exposes the current sample through one reused holder.
 */
package fr.pelnenia.civa.util.data.signals;

import fr.pelnenia.civa.util.algos.AlgoToStringSignalVisitor;
import fr.pelnenia.util.interval.IInterval;
import fr.pelnenia.util.interval.IROOrderedIntervals;
import fr.pelnenia.util.interval.ImmutableOrderedIntervals;

import java.util.List;

/**
 * Signal to short signal view. Each parts of delegate is viewable.
 */
public class MutableNPartedShortSignal extends ANPartedSignalImpl implements INPartedShortSignal {

    /**
     * Wrapped signal that supplies every amplitude, time of flight and timing value; it is never
     * null once construction succeeds.
     */
    private final IShortSignal delegateShortSignal;

    public MutableNPartedShortSignal(final IShortSignal delegateShortSignal, final List<IInterval> intervals) {
        // Java requires the super call first, so the intervals are built before the null check
        // below can throw.
        super(ImmutableOrderedIntervals.build(intervals));
        if (delegateShortSignal == null) {
            throw new IllegalArgumentException("delegateShortSignal can't be null.");
        }
        this.delegateShortSignal = delegateShortSignal;
        // Enforced only when assertions are enabled: intervals must lie within start..start+length
        // of the wrapped signal, e.g. start 100 and length 50 allow intervals from 100 up to 150.
        assert (getOrderedIntervals().getIntervalCount() == 0 || delegateShortSignal.getEchNumStart() <= getOrderedIntervals().getFirstFrom());
        assert (getOrderedIntervals().getIntervalCount() == 0 || getOrderedIntervals().getLastTo() <= (delegateShortSignal.getEchNumStart() + delegateShortSignal.getLength()));
    }

    @Override
    public double getTStart() {
        return delegateShortSignal.getTStart();
    }

    @Override
    public int getEchNumStart() {
        return delegateShortSignal.getEchNumStart();
    }

    @Override
    public double getDt() {
        return delegateShortSignal.getDt();
    }

    @Override
    public boolean isDefined() {
        // A view with no intervals reports itself undefined even when the wrapped signal holds
        // data.
        return delegateShortSignal.isDefined() && !getOrderedIntervals().isEmpty();
    }

    @Override
    public int getLength() {
        // Length is the wrapped signal's whole span, not the summed interval sizes, so sample
        // numbers keep the same positions as in the wrapped signal.
        return delegateShortSignal.getLength();
    }

    /**
     * {@see fr.pelnenia.civa.util.data.signals.IShortSignal#getShortAmplitude(int)}
     */
    @Override
    public short getShortAmplitude(final int echNum) {
        assert (getEchNumStart() <= echNum);
        assert (echNum < getEchNumStart() + getLength());
        short res;
        // Samples outside the intervals read as 0 here, because short has no NaN;
        // getDoubleAmplitude uses NaN instead.
        if (isInBounds(echNum)) {
            res = delegateShortSignal.getShortAmplitude(echNum);
        } else {
            res = 0;
        }
        return res;
    }

    @Override
    public double getDoubleAmplitude(int echNum) {
        assert (getEchNumStart() <= echNum);
        assert (echNum < getEchNumStart() + getLength());
        double res;
        if (isInBounds(echNum)) {
            res = delegateShortSignal.getDoubleAmplitude(echNum);
        } else {
            res = Double.NaN;
        }
        return res;
    }

    @Override
    public double getTof(int echNum) {
        assert (getEchNumStart() <= echNum);
        assert (getLength() == 0 || echNum < getEchNumStart() + getLength());
        // Time of flight is forwarded for any sample in range, whether or not it falls inside an
        // interval.
        return delegateShortSignal.getTof(echNum);
    }

    @Override
    public EnumNativeType getNativeType() {
        return delegateShortSignal.getNativeType();
    }

    public IShortSignal getDelegateShortSignal() {
        return delegateShortSignal;
    }

    @Override
    public IShortEchIterator getEchIterator() {
        // Spans the full range, but the iterator still yields only the samples that lie inside
        // intervals.
        return getEchIterator(getEchNumStart(), getEchNumStart() + getLength());
    }

    @Override
    public IShortEchIterator getEchIterator(int fromEch, int toEch) {
        assert (getEchNumStart() <= fromEch);
        assert (fromEch <= toEch);
        assert (toEch <= getEchNumStart() + getLength());
        // A new iterator is created on each call; unlike the peaks signals, no pool is used.
        return new ShortEchIteratorImpl(fromEch, toEch);
    }

    @Override
    public IShortSignal cloneAsImmutable() {
        return ImmutableNPartedShortSignal.build(this);
    }

    @Override
    public void accept(ISignalVisitor v) {
        assert (v != null);
        v.visit(this);
    }

    @Override
    public void accept(IShortSignalVisitor v) {
        assert (v != null);
        v.visit(this);
    }

    @Override
    public String toString() {
        return AlgoToStringSignalVisitor.toString(this);
    }

    /**
     * Implementation of ShortEchIterator to manage bounds.
     */
    private class ShortEchIteratorImpl implements IShortEchIterator {

        /**
         * The same holder is returned by every next(), and its values follow the delegate's
         * current sample, so read them before advancing.
         */
        private final ShortNextEchImpl shortNextEch = new ShortNextEchImpl();

        private final List<IInterval> intervals;

        /**
         * Index into intervals of the interval whose delegate iterator is currently open.
         */
        private int currentBoundIndex = 0;

        /**
         * Null before the first interval is opened and after the last one has been closed.
         */
        private IShortEchIterator currentIntervalEchIterator = null;

        private IShortEchIterator.IShortNextEch delegateNextEch = null;

        /**
         * Holds one lookahead step: hasNext computes it and next consumes it, so repeated hasNext
         * calls do not skip samples.
         */
        private boolean nextComputed = false;

        private boolean endReached = false;

        protected ShortEchIteratorImpl(final int fromEch, final int toEch) {
            assert (getEchNumStart() <= fromEch);
            assert (fromEch <= toEch);
            assert (toEch <= getEchNumStart() + getLength());
            // Limits the view's intervals to the fromEch..toEch range requested by the caller.
            final IROOrderedIntervals<IInterval> subOrderedIntervals = getOrderedIntervals().subOrderedIntervals(fromEch, toEch);
            this.intervals = subOrderedIntervals.getIntervals();
        }

        @Override
        public final boolean hasNext() {
            computeNextIfNeeded();
            return !endReached;
        }

        @Override
        public IShortEchIterator.IShortNextEch next() {
            computeNextIfNeeded();
            // Cleared so that the following hasNext or next advances to a new sample.
            nextComputed = false;
            if (endReached) {
                // At the end, null is returned rather than an exception being thrown.
                return null;
            }
            return shortNextEch;
        }

        /**
         * Example with intervals [10,13) and [20,22): calls yield 10, 11 and 12 from the first
         * delegate iterator. Once it has no more, the index moves to 1, that iterator is closed,
         * an iterator on 20..22 opens, and 20 and 21 follow. Then the index reaches 2, the last
         * iterator is closed, and endReached is set.
         */
        private void computeNextIfNeeded() {
            if (!nextComputed) {
                if (currentIntervalEchIterator == null) {
                    if (currentBoundIndex < intervals.size()) {
                        final IInterval currentInterval = intervals.get(currentBoundIndex);
                        final int currentFrom = currentInterval.getFrom();
                        final int currentTo = currentInterval.getTo();
                        currentIntervalEchIterator = delegateShortSignal.getEchIterator(currentFrom, currentTo);
                        // The first sample of a newly opened interval is taken at once, without
                        // asking hasNext.
                        delegateNextEch = currentIntervalEchIterator.next();
                    } else {
                        endReached = true;
                    }
                } else if (currentIntervalEchIterator.hasNext()) {
                    delegateNextEch = currentIntervalEchIterator.next();
                } else {
                    currentBoundIndex++;
                    if (currentBoundIndex < intervals.size()) {
                        final IInterval currentInterval = intervals.get(currentBoundIndex);
                        final int currentFrom = currentInterval.getFrom();
                        final int currentTo = currentInterval.getTo();
                        // The previous delegate iterator is closed before its reference is
                        // overwritten, so it is handed back before the next one is requested.
                        currentIntervalEchIterator.close();
                        currentIntervalEchIterator = delegateShortSignal.getEchIterator(currentFrom, currentTo);
                        delegateNextEch = currentIntervalEchIterator.next();
                    } else {
                        currentIntervalEchIterator.close();
                        currentIntervalEchIterator = null;
                        endReached = true;
                    }
                }
                nextComputed = true;
            }
        }

        /**
         * Impl. of short next ech.
         */
        private class ShortNextEchImpl implements IShortEchIterator.IShortNextEch {

            @Override
            public short getShortAmplitude() {
                return delegateNextEch.getShortAmplitude();
            }

            @Override
            public double getDoubleAmplitude() {
                return delegateNextEch.getDoubleAmplitude();
            }

            @Override
            public double getTof() {
                return delegateNextEch.getTof();
            }

            @Override
            public int getEchNum() {
                return delegateNextEch.getEchNum();
            }

        }

        @Override
        public void close() {
            // Only the delegate iterator still open is closed; because the field is nulled, a
            // second close does nothing.
            if (currentIntervalEchIterator != null) {
                currentIntervalEchIterator.close();
                currentIntervalEchIterator = null;
            }
        }
    }

}
