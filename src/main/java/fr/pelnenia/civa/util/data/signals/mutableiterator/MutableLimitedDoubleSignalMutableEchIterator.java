/*
 * Iterates a limited signal by driving an iterator over the signal it delegates to, which comes
 * from the same pool visitor, and wrapping each delegate entry. setRange forwards its range
 * unchanged, so sample numbers are the delegate's own. Amplitude and sample number come from the
 * delegate entry, while the limited signal computes the time of flight from that sample number.
 * This iterator owns its delegate iterator and releases it both on rebinding and on release.
 */
package fr.pelnenia.civa.util.data.signals.mutableiterator;

import fr.pelnenia.civa.util.data.signals.IDoubleEchIterator;
import fr.pelnenia.civa.util.data.signals.IDoubleSignal;
import fr.pelnenia.civa.util.data.signals.MutableLimitedDoubleSignal;

/** Itérateur sur un objet MutableLimitedDoubleSignal délégant à un autre signal.
 *
 */
public final class MutableLimitedDoubleSignalMutableEchIterator implements IMutableDoubleEchIterator {
    private MutableLimitedDoubleSignal signal;
    private PoolMutableDoubleSignalIteratorVisitor poolMutableDoubleSignalIteratorVisitor;
    private final DoubleNextEchImpl doubleNextEch = new DoubleNextEchImpl();
    private IMutableDoubleEchIterator delegateEchIterator = null;
    /**
     * Entry last returned by the delegate; the wrapper entry reads through it, so it is only
     * meaningful after next returned non-null.
     */
    private IDoubleEchIterator.IDoubleNextEch delegateNextEch = null;

    public final void setSignal(MutableLimitedDoubleSignal signal, PoolMutableDoubleSignalIteratorVisitor poolMutableDoubleSignalIteratorVisitor) {
        if (signal == null)
            throw new IllegalArgumentException("signal can't be null !");
        this.signal = signal;
        this.poolMutableDoubleSignalIteratorVisitor = poolMutableDoubleSignalIteratorVisitor;
        // Any delegate kept from an earlier binding goes back to the pool before a new one is
        // fetched.
        if (delegateEchIterator != null) {
            delegateEchIterator.release();
        }
        delegateEchIterator = getDelegateEchIterator();
        int echNumStart = signal.getEchNumStart();
        setRange(echNumStart, echNumStart + signal.getLength());
    }

    /**
     * Visiting the delegate signal makes the pool visitor produce an iterator for it, which
     * getResMutableDoubleEchIterator then returns.
     */
    private IMutableDoubleEchIterator getDelegateEchIterator() {
        IDoubleSignal delegateSignal = signal.getDelegateDoubleSignal();
        delegateSignal.accept(poolMutableDoubleSignalIteratorVisitor);
        return poolMutableDoubleSignalIteratorVisitor.getResMutableDoubleEchIterator();
    }


    @Override
    public void setRange(int fromEch, int toEch) {
        assert signal.getEchNumStart() <= fromEch;
        assert fromEch <= toEch;
        assert toEch <= signal.getEchNumStart() + signal.getLength();
        delegateEchIterator.setRange(fromEch, toEch);
        // The last delegate entry belonged to the previous range, so it is dropped.
        delegateNextEch = null;
    }

    @Override
    public boolean hasNext() {
        return delegateEchIterator.hasNext();
    }

    @Override
    public IDoubleEchIterator.IDoubleNextEch next() {
        delegateNextEch = delegateEchIterator.next();
        if (delegateNextEch == null) {
            return null;
        } else {
            return doubleNextEch;
        }
    }

    @Override
    public void release() {
        poolMutableDoubleSignalIteratorVisitor.release(this);
        // After this the delegate is null, so setSignal must bind the iterator again before
        // setRange, hasNext or next can be called.
        if (delegateEchIterator != null) {
            delegateEchIterator.release();
            delegateEchIterator = null;
        }
    }

    @Override
    public void close() {
        release();
    }


    private class DoubleNextEchImpl implements IDoubleEchIterator.IDoubleNextEch {

        @Override
        public double getDoubleAmplitude() {
            return delegateNextEch.getDoubleAmplitude();
        }

        /**
         * Time comes from the limited signal, not the delegate entry, so the outer signal's time
         * scale applies to the delegate's sample number.
         */
        @Override
        public double getTof() {
            int echNum = delegateNextEch.getEchNum();
            return signal.getTof(echNum);
        }

        @Override
        public int getEchNum() {
            return delegateNextEch.getEchNum();
        }
    }
}
