/*
 * Presents the samples fromEch up to, but not including, toEch of another double signal as a
 * signal of its own. It keeps the delegate's sample numbering, so a sample number names the same
 * sample in both. Amplitude and time-of-flight reads are checked against the range by assertions
 * and passed on unchanged, while the start time is moved forward past the skipped samples.
 * Iterators come from a per-thread pool: getEchIterator takes one and opens a delegate iterator on
 * the wanted range, and close gives both back. The delegate and both bounds can be replaced
 * through setters, and every later read uses the new values.
 */
package fr.pelnenia.civa.util.data.signals;

import fr.pelnenia.civa.util.algos.AlgoToStringSignalVisitor;
import fr.pelnenia.util.collections.pool.BasicPool;
import fr.pelnenia.util.collections.pool.IPool;

/**
 *
 * Une classe pour créer une "vue" sur un signal double. La vue se restreint
 * de from_ech à to_ech.
 *
 */
public final class MutableLimitedDoubleSignal implements IDoubleSignal {

    /**
     * Signal that every read is forwarded to; it stays null after the no-argument constructor
     * until setDelegateDoubleSignal is called.
     */
    private IDoubleSignal delegateDoubleSignal;

    //La zone de restriction
    private int limitationFromEch;
    /**
     * Exclusive upper bound; getLength is limitationToEch - limitationFromEch, so equal bounds
     * give an empty view that isDefined reports as undefined.
     */
    private int limitationToEch;

    /**
     * Because this is a ThreadLocal, each thread gets its own pool, and close releases to the pool
     * of the thread that calls it.
     */
    private final ThreadLocal<IPool<LimitedDoubleEchIteratorImpl>> poolEchIterator = new ThreadLocal<IPool<LimitedDoubleEchIteratorImpl>>() {

        @Override
        protected IPool<LimitedDoubleEchIteratorImpl> initialValue() {
            // newObject builds a fresh iterator that is active and has no delegate iterator; init
            // must run before it is read.
            return new BasicPool<LimitedDoubleEchIteratorImpl>(new APoolableEchIteratorFactory<LimitedDoubleEchIteratorImpl>() {

                @Override
                public LimitedDoubleEchIteratorImpl newObject() {
                    return new LimitedDoubleEchIteratorImpl();
                }
            });
        }
    };

    public MutableLimitedDoubleSignal() {
    }

    /**
     * Requires delegate start <= fromEch <= toEch <= delegate start + length; for a delegate
     * starting at 0 with 100 samples, (10, 40) gives a 30-sample view numbered 10 to 39.
     */
    public MutableLimitedDoubleSignal(final IDoubleSignal delegateDoubleSignal, final int fromEch, final int toEch) {
        assert delegateDoubleSignal != null;
        assert delegateDoubleSignal.getEchNumStart() <= fromEch;
        assert fromEch <= toEch;
        assert toEch <= delegateDoubleSignal.getEchNumStart() + delegateDoubleSignal.getLength();

        this.delegateDoubleSignal = delegateDoubleSignal;
        this.limitationFromEch = fromEch;
        this.limitationToEch = toEch;
    }

    public IDoubleSignal getDelegateDoubleSignal() {
        return delegateDoubleSignal;
    }

    public void setDelegateDoubleSignal(final IDoubleSignal delegateDoubleSignal) {
        assert delegateDoubleSignal != null;
        this.delegateDoubleSignal = delegateDoubleSignal;
    }

    public int getFromEch() {
        return limitationFromEch;
    }

    /**
     * The assertions check fromEch only against the delegate's range, so the caller must keep
     * fromEch <= toEch, which getLength relies on.
     */
    public void setFromEch(final int fromEch) {
        assert delegateDoubleSignal.getEchNumStart() <= fromEch;
        assert fromEch <= delegateDoubleSignal.getEchNumStart() + delegateDoubleSignal.getLength();
        this.limitationFromEch = fromEch;
    }

    public int getToEch() {
        return limitationToEch;
    }

    public void setToEch(final int toEch) {
        assert delegateDoubleSignal.getEchNumStart() <= toEch;
        assert toEch <= delegateDoubleSignal.getEchNumStart() + delegateDoubleSignal.getLength();
        this.limitationToEch = toEch;
    }

    @Override
    public double getTStart() {
        // Delegate tStart 1.0, echNumStart 10, dt 0.5 and fromEch 14 give 1.0 + (14 - 10) * 0.5 =
        // 3.0.
        return delegateDoubleSignal.getTStart() + ((limitationFromEch - delegateDoubleSignal.getEchNumStart()) * delegateDoubleSignal.getDt());
    }

    @Override
    public double getDt() {
        return delegateDoubleSignal.getDt();
    }

    @Override
    public boolean isDefined() {
        return delegateDoubleSignal.isDefined() && getLength() > 0;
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
        // echNum is passed unchanged because the view shares the delegate's numbering; only the
        // accepted range is narrower.
        return delegateDoubleSignal.getDoubleAmplitude(echNum);
    }

    @Override
    public double getTof(final int echNum) {
        assert this.getEchNumStart() <= echNum;
        assert echNum < this.getEchNumStart() + this.getLength();
        return delegateDoubleSignal.getTof(echNum);
    }

    @Override
    public EnumNativeType getNativeType() {
        return delegateDoubleSignal.getNativeType();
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
    public IDoubleEchIterator getEchIterator() {
        return getEchIterator(getEchNumStart(), getEchNumStart() + getLength());
    }

    @Override
    public IDoubleEchIterator getEchIterator(final int fromEch, final int toEch) {
        assert this.getEchNumStart() <= fromEch;
        assert fromEch <= toEch;
        assert toEch <= this.getEchNumStart() + this.getLength();

        // Takes an iterator from this thread's pool and points it at the delegate's samples
        // fromEch to toEch; the caller must close it so it goes back to the pool.
        final LimitedDoubleEchIteratorImpl doubleEchIterator = poolEchIterator.get().get();
        doubleEchIterator.init(fromEch, toEch);
        return doubleEchIterator;
    }

    @Override
    public IDoubleSignal cloneAsImmutable() {
        return ImmutableNPartedDoubleSignal.build(this);
    }

    @Override
    public String toString() {
        return AlgoToStringSignalVisitor.toString(this);
    }

    //
    // IDoubleEchIterator
    //
    private class LimitedDoubleEchIteratorImpl implements IDoubleEchIterator, IEchIteratorActivable {

        /**
         * A single reusable sample object is returned by every next call; its getters read
         * delegateNextEch, so its values change when next is called again.
         */
        private final DoubleNextEchImpl doubleNextEch = new DoubleNextEchImpl();
        private IDoubleEchIterator delegateEchIterator;
        private IDoubleNextEch delegateNextEch = null;

        /**
         * True while the iterator is handed out; close releases it only when the flag is true and
         * then clears it, so a second close does not release it twice.
         */
        private boolean activated;

        public LimitedDoubleEchIteratorImpl() {
            activated = true;
        }

        private void init(final int fromEch, final int toEch) {

            assert MutableLimitedDoubleSignal.this.getEchNumStart() <= fromEch;
            assert fromEch <= toEch;
            assert toEch <= MutableLimitedDoubleSignal.this.getEchNumStart() + MutableLimitedDoubleSignal.this.getLength();

            // A reused iterator that was never closed still holds its earlier delegate iterator,
            // so that iterator is closed before a new one is opened.
            if (delegateEchIterator != null) {
                delegateEchIterator.close();
            }

            this.delegateEchIterator = MutableLimitedDoubleSignal.this.delegateDoubleSignal.getEchIterator(fromEch, toEch);
        }

        @Override
        public boolean hasNext() {
            return delegateEchIterator.hasNext();
        }

        @Override
        public IDoubleNextEch next() {
            // A null from the delegate is passed through as null; otherwise the shared wrapper is
            // returned, and it now reads this sample.
            delegateNextEch = delegateEchIterator.next();

            if (delegateNextEch == null) {
                return null;
            } else {
                return doubleNextEch;
            }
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
            // Closes the delegate iterator first, then returns this iterator to the current
            // thread's pool.
            if (delegateEchIterator != null) {
                delegateEchIterator.close();
                delegateEchIterator = null;
            }
            if (activated) {
                MutableLimitedDoubleSignal.this.poolEchIterator.get().release(this);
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
