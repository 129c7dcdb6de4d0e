/*
 * Gives a view of a short signal limited to the samples fromEch up to toEch, exclusive, using the
 * same sample numbers as the delegate. Reads of short amplitude, double amplitude and time of
 * flight are checked against the narrowed range by assertions, then forwarded with the same sample
 * number. Only the start time is recomputed, by advancing the delegate's start by the skipped
 * samples times dt. Iteration goes through pooled iterators, one pool per thread: getEchIterator
 * takes one and opens a delegate iterator on the range, and close releases both. The setters
 * change the delegate or the bounds in place, so later reads follow the new range.
 */
package fr.pelnenia.civa.util.data.signals;

import fr.pelnenia.civa.util.algos.AlgoToStringSignalVisitor;
import fr.pelnenia.util.collections.pool.BasicPool;
import fr.pelnenia.util.collections.pool.IPool;

/**
 *
 * Une classe pour créer une "vue" sur un signal short. La vue se restreint de
 * from_ech à to_ech.
 *
 */
public final class MutableLimitedShortSignal implements IShortSignal {

    /**
     * Every read is forwarded to this delegate; it is null after the no-argument constructor until
     * setDelegateShortSignal is called.
     */
    private IShortSignal delegateShortSignal;

    //La zone de restriction
    private int limitationFromEch;
    /**
     * Exclusive end of the view; getLength is limitationToEch - limitationFromEch, so equal bounds
     * make an empty view and isDefined returns false.
     */
    private int limitationToEch;

    /**
     * Holding the pool in a ThreadLocal gives each thread its own pool; close releases into the
     * pool of whichever thread calls it.
     */
    private final ThreadLocal<IPool<LimitedShortEchIteratorImpl>> poolEchIterator = new ThreadLocal<IPool<LimitedShortEchIteratorImpl>>() {

        @Override
        protected IPool<LimitedShortEchIteratorImpl> initialValue() {
            // The factory creates an iterator that starts active with no delegate iterator, so
            // init has to run before hasNext or next.
            return new BasicPool<LimitedShortEchIteratorImpl>(new APoolableEchIteratorFactory<LimitedShortEchIteratorImpl>() {

                @Override
                public LimitedShortEchIteratorImpl newObject() {
                    return new LimitedShortEchIteratorImpl();
                }
            });
        }
    };

    /**
     * Leaves the delegate null and both bounds at 0, so a delegate must be set before any read.
     */
    public MutableLimitedShortSignal() {
    }

    /**
     * Requires delegate start <= fromEch <= toEch <= delegate start + length; with a delegate
     * numbered 5 to 54, (5, 20) gives a 15-sample view numbered 5 to 19.
     */
    public MutableLimitedShortSignal(final IShortSignal delegateShortSignal, final int fromEch, final int toEch) {
        assert delegateShortSignal != null;
        assert delegateShortSignal.getEchNumStart() <= fromEch;
        assert fromEch <= toEch;
        assert toEch <= delegateShortSignal.getEchNumStart() + delegateShortSignal.getLength();

        this.delegateShortSignal = delegateShortSignal;
        this.limitationFromEch = fromEch;
        this.limitationToEch = toEch;
    }

    public IShortSignal getDelegateShortSignal() {
        return delegateShortSignal;
    }

    public void setDelegateShortSignal(final IShortSignal delegateShortSignal) {
        assert delegateShortSignal != null;
        this.delegateShortSignal = delegateShortSignal;
    }

    public int getFromEch() {
        return limitationFromEch;
    }

    /**
     * Only the delegate's range is asserted here, not the current toEch, so the caller must keep
     * fromEch <= toEch for getLength to stay non-negative.
     */
    public void setFromEch(final int fromEch) {
        assert delegateShortSignal.getEchNumStart() <= fromEch;
        assert fromEch <= delegateShortSignal.getEchNumStart() + delegateShortSignal.getLength();
        this.limitationFromEch = fromEch;
    }

    public int getToEch() {
        return limitationToEch;
    }

    public void setToEch(final int toEch) {
        assert delegateShortSignal.getEchNumStart() <= toEch;
        assert toEch <= delegateShortSignal.getEchNumStart() + delegateShortSignal.getLength();
        this.limitationToEch = toEch;
    }

    @Override
    public double getTStart() {
        // With delegate tStart 2.0, echNumStart 0, dt 0.25 and fromEch 8, the view starts at 2.0 +
        // 8 * 0.25 = 4.0.
        return delegateShortSignal.getTStart() + ((limitationFromEch - delegateShortSignal.getEchNumStart()) * delegateShortSignal.getDt());
    }

    @Override
    public double getDt() {
        return delegateShortSignal.getDt();
    }

    @Override
    public boolean isDefined() {
        return delegateShortSignal.isDefined() && getLength() > 0;
    }

    @Override
    public int getEchNumStart() {
        return limitationFromEch;
    }

    @Override
    public int getLength() {
        return limitationToEch - limitationFromEch;
    }

    @Override
    public double getDoubleAmplitude(final int echNum) {
        assert this.getEchNumStart() <= echNum;
        assert echNum < this.getEchNumStart() + this.getLength();
        return delegateShortSignal.getDoubleAmplitude(echNum);
    }

    @Override
    public double getTof(final int echNum) {
        assert this.getEchNumStart() <= echNum;
        assert echNum < this.getEchNumStart() + this.getLength();
        return delegateShortSignal.getTof(echNum);
    }

    @Override
    public short getShortAmplitude(final int echNum) {
        assert this.getEchNumStart() <= echNum;
        assert echNum < this.getEchNumStart() + this.getLength();
        // The native short value comes straight from the delegate at the same sample number; the
        // view only narrows which numbers are allowed.
        return delegateShortSignal.getShortAmplitude(echNum);
    }

    @Override
    public EnumNativeType getNativeType() {
        return delegateShortSignal.getNativeType();
    }

    @Override
    public void accept(final ISignalVisitor v) {
        assert v != null;
        v.visit(this);
    }

    @Override
    public void accept(final IShortSignalVisitor v) {
        assert v != null;
        v.visit(this);
    }

    @Override
    public IShortEchIterator getEchIterator() {
        return getEchIterator(getEchNumStart(), getEchNumStart() + getLength());
    }

    @Override
    public IShortEchIterator getEchIterator(final int fromEch, final int toEch) {
        assert this.getEchNumStart() <= fromEch;
        assert fromEch <= toEch;
        assert toEch <= this.getEchNumStart() + this.getLength();

        // Takes an iterator from the current thread's pool and points it at the delegate's samples
        // fromEch to toEch; close must be called to give it back.
        final LimitedShortEchIteratorImpl shortEchIterator = poolEchIterator.get().get();
        shortEchIterator.init(fromEch, toEch);
        return shortEchIterator;
    }

    @Override
    public IShortSignal cloneAsImmutable() {
        return ImmutableNPartedShortSignal.build(this);
    }

    @Override
    public String toString() {
        return AlgoToStringSignalVisitor.toString(this);
    }


    //
    // IShortEchIterator
    //
    private class LimitedShortEchIteratorImpl implements IShortEchIterator, IEchIteratorActivable {

        /**
         * One wrapper object is reused for every sample; its getters read delegateNextEch, so a
         * returned sample is valid only until the next call to next.
         */
        private final ShortNextEchImpl shortNextEch = new ShortNextEchImpl();
        private IShortEchIterator delegateEchIterator;
        private IShortNextEch delegateNextEch = null;

        /**
         * Set while the iterator is handed out; close releases to the pool only if it is set and
         * then clears it, which prevents a double release.
         */
        private boolean activated;

        public LimitedShortEchIteratorImpl() {
            activated = true;
        }

        private void init(final int fromEch, final int toEch) {

            assert MutableLimitedShortSignal.this.getEchNumStart() <= fromEch;
            assert fromEch <= toEch;
            assert toEch <= MutableLimitedShortSignal.this.getEchNumStart() + MutableLimitedShortSignal.this.getLength();

            // If the iterator is reused while still holding a delegate iterator, that old delegate
            // iterator is closed before the new one replaces it.
            if (delegateEchIterator != null) {
                delegateEchIterator.close();
            }

            this.delegateEchIterator = MutableLimitedShortSignal.this.delegateShortSignal.getEchIterator(fromEch, toEch);
        }

        @Override
        public boolean hasNext() {
            return delegateEchIterator.hasNext();
        }

        @Override
        public IShortNextEch next() {
            // The delegate's sample is stored for the wrapper to read; a null from the delegate
            // becomes a null return.
            delegateNextEch = delegateEchIterator.next();

            if (delegateNextEch == null) {
                return null;
            } else {
                return shortNextEch;
            }
        }

        private class ShortNextEchImpl implements IShortNextEch {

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
            // The delegate iterator is closed and cleared first, so a later init or close does not
            // close it again.
            if (delegateEchIterator != null) {
                delegateEchIterator.close();
                delegateEchIterator = null;
            }

            if (activated) {
                MutableLimitedShortSignal.this.poolEchIterator.get().release(this);
                activated = false;
            }
        }

        @Override
        public void setActive(final boolean active) {
            // Lets outside code set the flag that close checks before releasing.
            this.activated = active;
        }
    }
}
