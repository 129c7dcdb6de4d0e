/*
 * Stores a sparse double signal as two parallel arrays, in which amplitudes[i] belongs to sample
 * number echNums[i] and echNums is sorted ascending. Point reads binary-search the sample number
 * and return NaN where no peak is stored. Length runs from the start sample to the last stored
 * peak. Iterators come from a per-thread pool, are narrowed by init to the array indices matching
 * a sample range, and go back to the pool on close. Arrays are kept by reference, and set()
 * replaces both at once.
 */
package fr.pelnenia.civa.util.data.signals;

import fr.pelnenia.check.ConditionUtil;
import fr.pelnenia.math.ArraysEx;
import fr.pelnenia.util.collections.pool.BasicPool;
import fr.pelnenia.util.collections.pool.IPool;

import java.util.Arrays;

/**
 * Implementation of IDoubleSignal based on two arrays : one for amplitudes and
 * one for echo number.
 * <p>
 * Echo numbers must be sorted.
 */
public final class MutablePeaksDoubleSignal extends AMutableSignal implements IDoubleSignal {

    /**
     * Always the same length as echNums; the constructor and set check this with
     * ConditionUtil.checkEquals.
     */
    private double[] amplitudes;

    private int[] echNums;

    /**
     * Each thread gets its own BasicPool, whose factory creates the inner iterators; the pool is
     * reached from getEchIterator and from close.
     */
    private final ThreadLocal<IPool<DoubleEchIteratorImpl>> poolEchIterator = new ThreadLocal<IPool<DoubleEchIteratorImpl>>() {

        @Override
        protected IPool<DoubleEchIteratorImpl> initialValue() {
            return new BasicPool<>(new APoolableEchIteratorFactory<DoubleEchIteratorImpl>() {

                @Override
                public DoubleEchIteratorImpl newObject() {
                    return new DoubleEchIteratorImpl();
                }
            });
        }
    };

    /**
     * Constructor. Data are not copied. Echo numbers must be sorted.
     *
     * @param tStart start time,
     * @param echNumStart start echo number,
     * @param dt delta time between echo,
     * @param amplitudes amplitudes,
     * @param echNums echo numbers.
     */
    public MutablePeaksDoubleSignal(double tStart, int echNumStart, double dt, double[] amplitudes, int[] echNums) {
        super(tStart, echNumStart, dt);
        if (amplitudes == null) {
            throw new IllegalArgumentException("amplitudes can't be null.");
        }
        if (echNums == null) {
            throw new IllegalArgumentException("echNums can't be null.");
        }
        ConditionUtil.checkEquals(amplitudes.length, "amplitudes.length", echNums.length, "echNums.length");
        // Sortedness is only asserted, yet both the binary search in getDoubleAmplitude and the
        // index scan in init depend on it.
        assert (ArraysEx.isSorted(echNums));

        if (echNums.length > 0) {
            // A peak before the start sample would make positions relative to the start negative.
            if (echNumStart > echNums[0]) {
                throw new IllegalArgumentException("echNumStart must be <= echNums[0]");
            }
        }

        this.amplitudes = amplitudes;
        this.echNums = echNums;
    }

    /**
     * Set directly amplitudes and echoNumbers with the provided arrays. Arrays
     * must match exactly in size and the echNums array must be sorted in
     * ascending order
     */
    public void set(final double[] amplitudes, final int[] echNums) {
        if (amplitudes == null) {
            throw new IllegalArgumentException("amplitudes can't be null.");
        }
        if (echNums == null) {
            throw new IllegalArgumentException("echNums can't be null.");
        }
        ConditionUtil.checkEquals(amplitudes.length, "amplitudes.length", echNums.length, "echNums.length");
        assert (ArraysEx.isSorted(echNums));

        // The start-versus-first-peak check is not repeated here; getEchIterator performs it later
        // and throws IllegalStateException.
        this.amplitudes = amplitudes;
        this.echNums = echNums;
    }

    /**
     * Get amplitudes.
     *
     * @return non null array of amplitude.
     */
    public double[] getAmplitudes() {
        return amplitudes;
    }

    /**
     * Get echo numbers.
     *
     * @return non null array of echo numbers.
     */
    public int[] getEchNums() {
        return echNums;
    }

    @Override
    public int getLength() {
        // Example: start 100 and echNums {102, 105, 110} give 110 - 100 + 1 = 11; with no peaks
        // the length is 0.
        int length;
        if (echNums.length > 0) {
            // Span from echNumStart up to and including the last echo
            length = (echNums[echNums.length - 1] - getEchNumStart()) + 1;
            // Negative only if the last peak precedes the start sample; clamped to 0.
            if (length < 0) {
                length = 0;
            }
        } else {
            length = 0;
        }
        return length;
    }

    @Override
    public IDoubleEchIterator getEchIterator() {
        return getEchIterator(getEchNumStart(), getEchNumStart() + getLength());
    }

    @Override
    public IDoubleEchIterator getEchIterator(int fromEch, int toEch) {
        assert (getEchNumStart() <= fromEch);
        assert (fromEch <= toEch);
        assert (toEch <= getEchNumStart() + getLength());
        if (echNums.length > 0) {
            if (getEchNumStart() > echNums[0]) {
                throw new IllegalStateException("echNumStart must be <= echNums[0]");
            }
        }
        // Takes an iterator from this thread's pool, then resets its index range for the requested
        // samples.
        final DoubleEchIteratorImpl doubleEchIterator = poolEchIterator.get().get();
        doubleEchIterator.init(fromEch, toEch);
        return doubleEchIterator;
    }

    @Override
    public boolean isDefined() {
        // Defined as soon as at least one peak is stored, whatever its amplitude.
        return echNums.length > 0;
    }

    /**
     * getAmplitude. if echNum not present in amplitude returns Double.NaN
     *
     * @param echNum the requested echnum
     * @return amplitude
     */
    @Override
    public double getDoubleAmplitude(int echNum) {
        // Arrays.binarySearch returns a negative value when the sample is absent: with echNums
        // {102, 105}, asking for 103 gives NaN. With duplicate sample numbers, which matching
        // index is found is unspecified.
        final int ampIndex = Arrays.binarySearch(echNums, echNum);
        double amplitude;
        if (ampIndex >= 0) {
            amplitude = amplitudes[ampIndex];
        } else {
            amplitude = Double.NaN;
        }
        return amplitude;
    }

    @Override
    public EnumNativeType getNativeType() {
        return EnumNativeType.DOUBLE;
    }

    /**
     * Clone as immutable using ImmutableNPartedDoubleSignal.
     *
     * @return immutable double signal.
     */
    @Override
    public IDoubleSignal cloneAsImmutable() {
        return ImmutableNPartedDoubleSignal.build(this);
    }

    @Override
    public void accept(final ISignalVisitor v) {
        v.visit(this);
    }

    @Override
    public void accept(final IDoubleSignalVisitor v) {
        v.visit(this);
    }

    @Override
    public String toString() {
        return getClass().getName() + "[amplitudes=" + Arrays.toString(amplitudes) + ", echNums=" + Arrays.toString(echNums) + "]";
    }

    /**
     * Iterates over array indices rather than sample numbers, reading the outer arrays as they are
     * at the time of each read.
     */
    private class DoubleEchIteratorImpl implements IDoubleEchIterator, IEchIteratorActivable {

        private int fromEchIndex = 0;

        private int toEchIndex = 0;

        private int echIndex = 0;

        private DoubleNextEchImpl doubleNextEch = new DoubleNextEchImpl();

        /**
         * True means echIndex already points at the entry the next next() returns; false means it
         * still points at the entry last returned.
         */
        private boolean nextEchNumComputed = true;

        /**
         * True while the iterator is handed out; close uses it so the iterator is released to the
         * pool only once.
         */
        private boolean activated = true;

        /**
         * The default range covers the arrays as they are at creation; getEchIterator always calls
         * init before returning the iterator.
         */
        private DoubleEchIteratorImpl() {
            fromEchIndex = 0;
            toEchIndex = echNums.length;
            echIndex = fromEchIndex;
            nextEchNumComputed = true;
        }

        private void init(final int fromEch, final int toEch) {
            assert (getEchNumStart() <= fromEch);
            assert (fromEch <= toEch);
            assert (toEch <= getEchNumStart() + getLength());

            // fromEchIndex becomes the first index whose sample number is at least fromEch, or the
            // array length when there is none. Example: echNums {102, 105, 110} with range
            // 104..110 gives fromEchIndex 1.
            fromEchIndex = echNums.length;
            for (int i = 0; i < echNums.length; ++i) {
                if (fromEch <= echNums[i]) {
                    fromEchIndex = i;
                    break;
                }
            }
            // The backward scan finds the last index whose sample number is below toEch; in the
            // example, 110 fails and 105 passes, so toEchIndex is 2 and only 105 is yielded. If
            // nothing matches, the range stays empty.
            toEchIndex = fromEchIndex;
            for (int i = echNums.length - 1; i >= fromEchIndex; --i) {
                if (echNums[i] < toEch) {
                    toEchIndex = i + 1;
                    break;
                }
            }
            echIndex = fromEchIndex;
            nextEchNumComputed = true;
        }

        @Override
        public boolean hasNext() {
            // Steps past the entry last returned, once, so that hasNext and next together advance
            // by exactly one.
            if (!nextEchNumComputed) {
                echIndex++;
                nextEchNumComputed = true;
            }
            return echIndex < toEchIndex;
        }

        @Override
        public IDoubleEchIterator.IDoubleNextEch next() {
            // next without a preceding hasNext advances here; after hasNext it only marks the
            // entry as consumed.
            if (!nextEchNumComputed) {
                echIndex++;
            } else {
                nextEchNumComputed = false;
            }
            return doubleNextEch;
        }

        /**
         * implementation of doublenextech.
         */
        private class DoubleNextEchImpl implements IDoubleEchIterator.IDoubleNextEch {

            @Override
            public double getDoubleAmplitude() {
                // Holder shared by all calls; its values change as echIndex moves.
                return amplitudes[echIndex];
            }

            @Override
            public double getTof() {
                // Time of flight comes from the outer signal's getTof for the current sample
                // number.
                return MutablePeaksDoubleSignal.this.getTof(getEchNum());
            }

            @Override
            public int getEchNum() {
                return echNums[echIndex];
            }
        }

        @Override
        public void close() {
            if (activated) {
                poolEchIterator.get().release(this);
                activated = false;
            }
        }

        @Override
        public void setActive(boolean active) {
            this.activated = active;
        }
    }

}
