/*
 * Stores a sparse short signal as two parallel arrays, in which amplitudes[i] is the value at
 * sample number echNums[i] and echNums is kept in ascending order. Point reads binary-search the
 * sample number; a missing peak reads as 0 through getShortAmplitude and as NaN through
 * getDoubleAmplitude. Length covers the start sample through the last peak. Iterators are taken
 * from a per-thread pool, narrowed by init to the array indices inside a sample range, and
 * released back on close. Both arrays are held by reference and can be swapped together with
 * set().
 */
package fr.pelnenia.civa.util.data.signals;

import fr.pelnenia.check.ConditionUtil;
import fr.pelnenia.math.ArraysEx;
import fr.pelnenia.util.collections.pool.BasicPool;
import fr.pelnenia.util.collections.pool.IPool;

import java.util.Arrays;

/**
 * Implementation of IShortSignal based on two arrays : one for amplitudes and
 * one for echo number.
 * <p>
 * Echo numbers must be sorted.
 */
public final class MutablePeaksShortSignal extends AMutableSignal implements IShortSignal {

    /**
     * Must keep the same length as echNums; the constructor and set enforce this through
     * ConditionUtil.checkEquals.
     */
    private short[] amplitudes;

    private int[] echNums;

    /**
     * One BasicPool per thread, filled by a factory that creates inner iterators; getEchIterator
     * takes from it and close returns to it.
     */
    private final ThreadLocal<IPool<ShortEchIteratorImpl>> poolEchIterator = new ThreadLocal<IPool<ShortEchIteratorImpl>>() {

        @Override
        protected IPool<ShortEchIteratorImpl> initialValue() {
            return new BasicPool<>(new APoolableEchIteratorFactory<ShortEchIteratorImpl>() {

                @Override
                public ShortEchIteratorImpl newObject() {
                    return new ShortEchIteratorImpl();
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
    public MutablePeaksShortSignal(double tStart, int echNumStart, double dt, short[] amplitudes, int[] echNums) {
        super(tStart, echNumStart, dt);
        if (amplitudes == null) {
            throw new IllegalArgumentException("amplitudes can't be null.");
        }
        if (echNums == null) {
            throw new IllegalArgumentException("echNums can't be null.");
        }
        ConditionUtil.checkEquals(amplitudes.length, "amplitudes.length", echNums.length, "echNums.length");
        // Sorting is only asserted, but the binary searches and the index scan in init assume it.
        assert (ArraysEx.isSorted(echNums));

        if (echNums.length > 0) {
            // The first peak may not lie before the start sample.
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
    public void set(final short[] amplitudes, final int[] echNums) {
        if (amplitudes == null) {
            throw new IllegalArgumentException("amplitudes can't be null.");
        }
        if (echNums == null) {
            throw new IllegalArgumentException("echNums can't be null.");
        }
        ConditionUtil.checkEquals(amplitudes.length, "amplitudes.length", echNums.length, "echNums.length");
        assert (ArraysEx.isSorted(echNums));

        // The start-versus-first-peak rule is not rechecked here; getEchIterator throws
        // IllegalStateException when it is broken.
        this.amplitudes = amplitudes;
        this.echNums = echNums;
    }

    /**
     * Get amplitudes.
     *
     * @return non null array of amplitude.
     */
    public short[] getAmplitudes() {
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
        // Example: start 10 and echNums {12, 15} give 15 - 10 + 1 = 6.
        int length;
        if (echNums.length > 0) {

            // Span from echNumStart up to and including the last echo
            length = (echNums[echNums.length - 1] - getEchNumStart()) + 1;
            // Only reachable if the last peak lies before the start sample; the result is clamped
            // to 0.
            if (length < 0) {
                length = 0;
            }
        } else {
            length = 0;
        }
        return length;
    }

    @Override
    public IShortEchIterator getEchIterator() {
        return getEchIterator(getEchNumStart(), getEchNumStart() + getLength());
    }

    @Override
    public IShortEchIterator getEchIterator(int fromEch, int toEch) {
        assert (getEchNumStart() <= fromEch);
        assert (fromEch <= toEch);
        assert (toEch <= getEchNumStart() + getLength());
        if (echNums.length > 0) {
            if (getEchNumStart() > echNums[0]) {
                throw new IllegalStateException("echNumStart must be <= echNums[0]");
            }
        }
        // Fetches an iterator from this thread's pool and resets it to the requested range before
        // handing it out.
        final ShortEchIteratorImpl shortEchIterator = poolEchIterator.get().get();
        shortEchIterator.init(fromEch, toEch);
        return shortEchIterator;
    }

    @Override
    public boolean isDefined() {
        // True once at least one peak is stored.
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
        // Amplitudes are widened to double; absent samples, for which binarySearch returns a
        // negative index, give NaN.
        final int ampIndex = Arrays.binarySearch(echNums, echNum);
        double amplitude;
        if (ampIndex >= 0) {
            amplitude = amplitudes[ampIndex];
        } else {
            amplitude = Double.NaN;
        }
        return amplitude;
    }

    /**
     * getAmplitude. if echNum not present in amplitude returns 0
     *
     * @param echNum the requested echnum
     * @return amplitude
     */
    @Override
    public short getShortAmplitude(int echNum) {
        // With echNums {12, 15}, asking for 13 returns 0, because short has no NaN, so a stored
        // zero peak and a missing one read the same here.
        final int ampIndex = Arrays.binarySearch(echNums, echNum);
        short amplitude;
        if (ampIndex >= 0) {
            amplitude = amplitudes[ampIndex];
        } else {
            amplitude = 0;
        }
        return amplitude;
    }

    @Override
    public EnumNativeType getNativeType() {
        return EnumNativeType.SHORT;
    }

    /**
     * Clone as immutable using ImmutableNPartedShortSignal.
     *
     * @return immutable short signal.
     */
    @Override
    public IShortSignal cloneAsImmutable() {
        // Builds the immutable copy through ImmutableNPartedShortSignal.build.
        return ImmutableNPartedShortSignal.build(this);
    }

    @Override
    public void accept(final ISignalVisitor v) {
        v.visit(this);
    }

    @Override
    public void accept(final IShortSignalVisitor v) {
        v.visit(this);
    }

    @Override
    public String toString() {
        return getClass().getName() + "[amplitudes=" + Arrays.toString(amplitudes) + ", echNums=" + Arrays.toString(echNums) + "]";
    }

    /**
     * Index-based iterator over the outer arrays, reused through the pool rather than created for
     * each call.
     */
    private class ShortEchIteratorImpl implements IShortEchIterator, IEchIteratorActivable {

        private int fromEchIndex = 0;

        private int toEchIndex = 0;

        private int echIndex = 0;

        private ShortNextEchImpl shortNextEch = new ShortNextEchImpl();

        /**
         * True when echIndex is already positioned for the next next(); false when it still marks
         * the entry last returned.
         */
        private boolean nextEchNumComputed = true;

        /**
         * Guards close so that the iterator is released to the pool at most once while handed out.
         */
        private boolean activated = true;

        /**
         * Covers the arrays as they are at creation; init resets the range before each use.
         */
        private ShortEchIteratorImpl() {
            fromEchIndex = 0;
            toEchIndex = echNums.length;
            echIndex = fromEchIndex;
            nextEchNumComputed = true;
        }

        private void init(final int fromEch, final int toEch) {
            assert (getEchNumStart() <= fromEch);
            assert (fromEch <= toEch);
            assert (toEch <= getEchNumStart() + getLength());

            // fromEchIndex is the first index with a sample number of at least fromEch, or the
            // array length when there is none. Example: echNums {12, 15, 20} with range 13..20
            // gives index 1.
            fromEchIndex = echNums.length;
            for (int i = 0; i < echNums.length; ++i) {
                if (fromEch <= echNums[i]) {
                    fromEchIndex = i;
                    break;
                }
            }
            // The backward scan stops at the last sample number below toEch: in the example, 20 is
            // excluded and 15 included, so toEchIndex is 2 and only sample 15 is visited.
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
            // Moves past the entry just returned, so that hasNext followed by next advances only
            // once.
            if (!nextEchNumComputed) {
                echIndex++;
                nextEchNumComputed = true;
            }
            return echIndex < toEchIndex;
        }

        @Override
        public IShortEchIterator.IShortNextEch next() {
            // Called without hasNext, next advances itself; otherwise it only records that the
            // entry has been consumed.
            if (!nextEchNumComputed) {
                echIndex++;
            } else {
                nextEchNumComputed = false;
            }
            return shortNextEch;
        }

        /**
         * implementation of shortnextech.
         */
        private class ShortNextEchImpl implements IShortEchIterator.IShortNextEch {

            @Override
            public short getShortAmplitude() {
                // One holder is shared across calls, so its values follow echIndex as iteration
                // proceeds.
                return amplitudes[echIndex];
            }

            @Override
            public double getDoubleAmplitude() {
                return amplitudes[echIndex];
            }

            @Override
            public double getTof() {
                // Delegates to the outer signal's getTof for the current sample number.
                return MutablePeaksShortSignal.this.getTof(getEchNum());
            }

            @Override
            public int getEchNum() {
                return echNums[echIndex];
            }
        }

        @Override
        public void close() {
            // The flag prevents a second close from releasing this iterator to the pool again.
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
