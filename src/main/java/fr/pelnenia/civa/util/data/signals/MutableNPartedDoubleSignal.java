/*
 * Views a double signal through a list of ordered sample intervals. Sample range, start time and
 * time step stay those of the delegate, but amplitudes outside the intervals read as NaN and
 * iteration visits only samples inside them. The intervals are passed to
 * ImmutableOrderedIntervals.build and kept by the superclass, and the delegate reference is final.
 * Each getEchIterator call creates a new iterator that takes the intervals falling in the
 * requested range and walks them in order. It opens one delegate iterator per interval and closes
 * it before moving to the next. hasNext and next share a one-sample look-ahead, so hasNext can be
 * called repeatedly without skipping samples.
 */
package fr.pelnenia.civa.util.data.signals;

import fr.pelnenia.civa.util.algos.AlgoToStringSignalVisitor;
import fr.pelnenia.util.interval.IInterval;
import fr.pelnenia.util.interval.IROOrderedIntervals;
import fr.pelnenia.util.interval.ImmutableOrderedIntervals;

import java.util.List;

public class MutableNPartedDoubleSignal extends ANPartedSignalImpl implements INPartedDoubleSignal {

    private final IDoubleSignal delegateDoubleSignal;

    public MutableNPartedDoubleSignal(final IDoubleSignal delegateDoubleSignal, final List<IInterval> intervals) {
        // The superclass is built before the null check, so a null delegate is rejected only after
        // the intervals are built; the assertions below require all intervals to lie inside the
        // delegate's samples and are skipped when there are no intervals.
        super(ImmutableOrderedIntervals.build(intervals));

        if (delegateDoubleSignal == null) {
            throw new IllegalArgumentException("delegateDoubleSignal can't be null.");
        }

        this.delegateDoubleSignal = delegateDoubleSignal;

        assert getOrderedIntervals().getIntervalCount() == 0 || delegateDoubleSignal.getEchNumStart() <= getOrderedIntervals().getFirstFrom();
        assert getOrderedIntervals().getIntervalCount() == 0 || getOrderedIntervals().getLastTo() <= delegateDoubleSignal.getEchNumStart() + delegateDoubleSignal.getLength();
    }

    @Override
    public double getTStart() {
        return delegateDoubleSignal.getTStart();
    }

    @Override
    public int getEchNumStart() {
        return delegateDoubleSignal.getEchNumStart();
    }

    @Override
    public double getDt() {
        return delegateDoubleSignal.getDt();
    }

    @Override
    public boolean isDefined() {
        // An empty interval list leaves getLength unchanged but makes the signal undefined.
        return delegateDoubleSignal.isDefined() && !getOrderedIntervals().isEmpty();
    }

    @Override
    public int getLength() {
        // Returns the delegate's whole length, not the total size of the intervals, so samples
        // between intervals are still counted.
        return delegateDoubleSignal.getLength();
    }

    @Override
    public double getDoubleAmplitude(final int echNum) {
        assert this.getEchNumStart() <= echNum;
        assert echNum < this.getEchNumStart() + this.getLength();
        double res;

        // Samples that isInBounds rejects read as NaN instead of the delegate's value; samples it
        // accepts are read from the delegate with the same number.
        if (isInBounds(echNum)) {
            res = delegateDoubleSignal.getDoubleAmplitude(echNum);
        } else {
            res = Double.NaN;
        }
        return res;
    }

    @Override
    public double getTof(final int echNum) {
        assert this.getEchNumStart() <= echNum;
        assert this.getLength() == 0 || echNum < this.getEchNumStart() + this.getLength();
        // Time of flight always comes from the delegate, even for samples outside the intervals.
        return delegateDoubleSignal.getTof(echNum);
    }

    @Override
    public EnumNativeType getNativeType() {
        return delegateDoubleSignal.getNativeType();
    }

    public IDoubleSignal getDelegateDoubleSignal() {
        return delegateDoubleSignal;
    }

    @Override
    public IDoubleEchIterator getEchIterator() {
        return getEchIterator(getEchNumStart(), getEchNumStart() + getLength());
    }

    @Override
    public IDoubleEchIterator getEchIterator(final int fromEch, final int toEch) {
        assert this.getEchNumStart() <= fromEch;
        assert fromEch <= toEch;
        assert toEch <= this.getEchNumStart() + this.getLength();

        // Unlike the limited views, these iterators are not pooled; each call creates a new one.
        return new DoubleEchIteratorImpl(fromEch, toEch);
    }

    @Override
    public IDoubleSignal cloneAsImmutable() {
        return ImmutableNPartedDoubleSignal.build(this);
    }

    @Override
    public void accept(final ISignalVisitor v) {
        assert v != null;
        v.visit(this);
    }

    @Override
    public void accept(final IDoubleSignalVisitor v) {
        assert v != null;
        v.visit(this);
    }

    @Override
    public String toString() {
        return AlgoToStringSignalVisitor.toString(this);
    }

    //
    // DoubleEchIterator
    //
    private class DoubleEchIteratorImpl implements IDoubleEchIterator {

        /**
         * A single wrapper object is returned for every sample and reads delegateNextEch, so its
         * values change on the next advance.
         */
        private final DoubleNextEchImpl doubleNextEch = new DoubleNextEchImpl();
        private final List<IInterval> intervals;
        /**
         * Position in intervals of the interval being walked; it moves forward only when the
         * current delegate iterator runs out.
         */
        private int currentIntervalIndex;
        /**
         * Delegate iterator over the current interval; null before the first sample is fetched and
         * again once the end is reached.
         */
        private IDoubleEchIterator currentIntervalEchIterator;

        //Echantillon demandé par hasNext, ou next si l'un des deux est appelé
        private IDoubleNextEch delegateNextEch;

        //Ce booléen est vrai si delegateNextEch contient une valeur valide
        private boolean nextComputed;

        //true si l'on a atteint la fin du signal
        private boolean endReached;

        protected DoubleEchIteratorImpl(final int fromEch, final int toEch) {

            assert MutableNPartedDoubleSignal.this.getEchNumStart() <= fromEch;
            assert fromEch <= toEch;
            assert toEch <= MutableNPartedDoubleSignal.this.getEchNumStart() + MutableNPartedDoubleSignal.this.getLength();

            currentIntervalIndex = 0;
            currentIntervalEchIterator = null;
            delegateNextEch = null;
            nextComputed = false;
            endReached = false;

            //On calcule l'ensemble des intervalles utilisés pour cet iterateur.
            final IROOrderedIntervals<IInterval> subOrderedIntervals = MutableNPartedDoubleSignal.this.getOrderedIntervals().subOrderedIntervals(fromEch, toEch);
            // The interval list is fetched once from subOrderedIntervals(fromEch, toEch), and the
            // iterator walks only that list.
            this.intervals = subOrderedIntervals.getIntervals();
        }

        @Override
        public final boolean hasNext() {
            // Fills the look-ahead only if it is empty, so repeated hasNext calls never move past
            // a sample.
            computeNextIfNeeded();
            return !endReached;
        }

        @Override
        public IDoubleNextEch next() {
            computeNextIfNeeded();
            // Clearing nextComputed uses up the look-ahead, so the next hasNext or next fetches a
            // new sample.
            nextComputed = false;

            if (endReached) {
                return null;
            } else {
                return doubleNextEch;
            }
        }

        /**
         * Example with intervals [2,5) and [8,10): the first call opens a delegate iterator on 2
         * to 5 and reads 2, and later calls read 3 and 4. When that iterator has no next, the
         * index moves to 1, the old iterator is closed and one opened on 8 to 10 yields 8, then 9.
         * Finally the index passes the list size, the iterator is closed and endReached is set.
         */
        private void computeNextIfNeeded() {
            if (nextComputed) {
                return;
            }

            //Si l'iterator délégué n'existe pas
            if (currentIntervalEchIterator == null) {
                //Il faut l'initialiser sur le premier interval
                if (currentIntervalIndex < intervals.size()) {
                    final IInterval currentInterval = intervals.get(currentIntervalIndex);
                    final int currentFrom = currentInterval.getFrom();
                    final int currentTo = currentInterval.getTo();

                    currentIntervalEchIterator = MutableNPartedDoubleSignal.this.delegateDoubleSignal.getEchIterator(currentFrom, currentTo);
                    //On initialise le premier echantillon
                    delegateNextEch = currentIntervalEchIterator.next();

                } else {
                    // No interval falls in the requested range, so the end is reached before any
                    // sample.
                    endReached = true;
                }
            } else {
                //On va simplement lire l'echantillon suivant si nécessaire.
                //Si l'iterateur délégué a un echantillon suivant, on l'utilise.
                if (currentIntervalEchIterator.hasNext()) {
                    delegateNextEch = currentIntervalEchIterator.next();
                } else {
                    currentIntervalIndex++;
                    //Si l'on a atteint la fin des intervals, on a atteint la fin du signal
                    // et nous retournons null
                    if (currentIntervalIndex < intervals.size()) {
                        final IInterval currentInterval = intervals.get(currentIntervalIndex);
                        final int currentFrom = currentInterval.getFrom();
                        final int currentTo = currentInterval.getTo();

                        // The finished interval's iterator is closed before being replaced, so
                        // only one delegate iterator is open at a time.
                        currentIntervalEchIterator.close();
                        currentIntervalEchIterator = MutableNPartedDoubleSignal.this.delegateDoubleSignal.getEchIterator(currentFrom, currentTo);

                        //On initialise le premier echantillon
                        delegateNextEch = currentIntervalEchIterator.next();
                    } else {
                        currentIntervalEchIterator.close();
                        currentIntervalEchIterator = null;
                        endReached = true;
                    }
                }
            }
            // Set on every path, including the end, so later calls return at once and endReached
            // stays true.
            nextComputed = true;
        }

        private class DoubleNextEchImpl implements IDoubleNextEch {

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
            // Closes the delegate iterator if the walk stopped early; once the end is reached it
            // is already null.
            if (currentIntervalEchIterator != null) {
                currentIntervalEchIterator.close();
                currentIntervalEchIterator = null;
            }
        }
    }
}
