/*
 * Holds double samples in one array indexed from echNumStart, so sample n is amplitudes[n -
 * echNumStart]. Iterators walk a half-open range [fromEch, toEch) and return one reused element
 * object whose getters read the iterator's current echNum, so an element's values change once the
 * iterator moves on. hasNext and next share a flag, so hasNext may be called any number of times
 * between calls to next.
 */
package fr.pelnenia.civa.util.data.signals;

import fr.pelnenia.civa.util.SignalUtil;

/**
 * This implementation is completely backed by a java array of double amplitudes.
 */
public final class ImmutableContiguousDoubleSignal extends ASignal implements IContiguousDoubleSignal {

    private final double[] amplitudes;

    public ImmutableContiguousDoubleSignal(final double tStart,
            final int echNumStart,
            final double dt,
            final double[] amplitudes) {
        super(tStart, echNumStart, dt);

        if (amplitudes == null) {
            throw new IllegalArgumentException("amplitudes can't be null.");
        }

        // The given array is kept as is, not copied.
        this.amplitudes = amplitudes;
    }

    public ImmutableContiguousDoubleSignal(final IContiguousDoubleSignal signalToCopy) {
        super(signalToCopy.getTStart(), signalToCopy.getEchNumStart(), signalToCopy.getDt());

        amplitudes = SignalUtil.getDoubleAmplitudes(signalToCopy);
    }

    @Override
    public int getLength() {
        return amplitudes.length;
    }

    @Override
    public double getDoubleAmplitude(final int echNum) {
        // With echNumStart 100, sample 103 reads amplitudes[3]; a number outside the signal throws
        // ArrayIndexOutOfBoundsException.
        return amplitudes[echNum - getEchNumStart()];
    }

    @Override
    public EnumNativeType getNativeType() {
        return EnumNativeType.DOUBLE;
    }

    @Override
    public void accept(final ISignalVisitor v) {
        assert v != null;

        v.visit(this);
    }

    @Override
    public IDoubleEchIterator getEchIterator() {
        assert getLength() >= 0;

        // The end is exclusive: echNumStart 100 and length 4 yield samples 100 to 103.
        return new DoubleEchIteratorImpl(getEchNumStart(), getEchNumStart() + getLength());
    }

    @Override
    public IDoubleEchIterator getEchIterator(final int fromEch, final int toEch) {

        assert getEchNumStart() <= fromEch;
        assert fromEch <= toEch;
        assert toEch <= getEchNumStart() + getLength();

        return new DoubleEchIteratorImpl(fromEch, toEch);
    }

    @Override
    public ImmutableContiguousDoubleSignal cloneAsImmutable() {
        return this;
    }

    @Override
    public void accept(final IDoubleSignalVisitor v) {
        assert v != null;

        v.visit(this);
    }

    @Override
    public boolean isDefined() {
        return (amplitudes.length > 0);
    }

    private class DoubleEchIteratorImpl implements IDoubleEchIterator {

        private int toEch = 0;
        private int echNum = 0;
        private final ImmutableContiguousDoubleSignal.DoubleEchIteratorImpl.DoubleNextEchImpl doubleNextEch;
        /**
         * True when echNum already holds the sample that the next call to next() returns.
         */
        private boolean nextEchNumComputed;

        public DoubleEchIteratorImpl(final int fromEch, final int toEch) {

            assert getEchNumStart() <= fromEch;
            assert fromEch <= toEch;
            assert toEch <= getEchNumStart() + getLength();

            doubleNextEch = new DoubleNextEchImpl();

            this.toEch = toEch;
            echNum = fromEch;
            nextEchNumComputed = true;
        }

        @Override
        public boolean hasNext() {

            // Only the first hasNext after a next advances echNum; the set flag keeps later calls
            // from skipping samples.
            if (!nextEchNumComputed) {
                echNum++;
                nextEchNumComputed = true;
            }

            return echNum < toEch;
        }

        @Override
        public IDoubleNextEch next() {

            IDoubleNextEch res;

            // Trace over 100 to 102: next gives 100, hasNext moves to 101, next gives 101, next
            // moves to 102 and returns null.
            if (!nextEchNumComputed) {
                echNum++;
            } else {
                nextEchNumComputed = false;
            }

            if (echNum < toEch) {
                // The same object is returned each time, so callers must read it before advancing.
                res = doubleNextEch;
            } else {
                res = null;
            }

            return res;
        }

        @Override
        public void close() {
        }

        private class DoubleNextEchImpl implements IDoubleNextEch {

            @Override
            public double getDoubleAmplitude() {
                return amplitudes[echNum - getEchNumStart()];
            }

            @Override
            public double getTof() {
                // With tStart 0.5, dt 0.1 and echNumStart 100, sample 103 has time of flight 0.8.
                return ImmutableContiguousDoubleSignal.this.getTof(echNum);
            }

            @Override
            public int getEchNum() {
                return echNum;
            }
        }
    }
}
