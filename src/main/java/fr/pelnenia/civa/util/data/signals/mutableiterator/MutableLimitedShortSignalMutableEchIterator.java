/*
 * Iterates a limited short-valued signal through an iterator over its delegate signal, which is
 * obtained from the pool visitor. Ranges pass straight to that inner iterator, and each inner
 * entry is exposed through one reused wrapper entry. The wrapper forwards amplitudes and the
 * sample number but asks the limited signal for the time of flight. The inner iterator is released
 * whenever a new signal is bound and when this iterator is released.
 */
package fr.pelnenia.civa.util.data.signals.mutableiterator;

import fr.pelnenia.civa.util.data.signals.IShortEchIterator;
import fr.pelnenia.civa.util.data.signals.IShortSignal;
import fr.pelnenia.civa.util.data.signals.MutableLimitedShortSignal;

/** Itérateur sur un objet MutableLimitedShortSignal délégant à un autre signal.
 *
 */
public final class MutableLimitedShortSignalMutableEchIterator implements IMutableShortEchIterator {
    private MutableLimitedShortSignal signal;
    private PoolMutableShortSignalIteratorVisitor poolMutableShortSignalIteratorVisitor;
    private final ShortNextEchImpl shortNextEch = new ShortNextEchImpl();
    private IMutableShortEchIterator delegateEchIterator = null;
    /**
     * Most recent entry from the delegate iterator; null until next succeeds and again after
     * setRange, and the wrapper entry reads it directly.
     */
    private IShortEchIterator.IShortNextEch delegateNextEch = null;

    public final void setSignal(MutableLimitedShortSignal signal, PoolMutableShortSignalIteratorVisitor poolMutableShortSignalIteratorVisitor) {
        if (signal == null)
            throw new IllegalArgumentException("signal can't be null !");
        this.signal = signal;
        this.poolMutableShortSignalIteratorVisitor = poolMutableShortSignalIteratorVisitor;
        // A delegate iterator from a previous binding is handed back before a new one replaces it.
        if (delegateEchIterator != null) {
            delegateEchIterator.release();
        }
        delegateEchIterator = getDelegateEchIterator();
        int echNumStart = signal.getEchNumStart();
        setRange(echNumStart, echNumStart + signal.getLength());
    }

    /**
     * The delegate signal accepts the visitor, which prepares a matching iterator that
     * getResMutableShortEchIterator returns.
     */
    private IMutableShortEchIterator getDelegateEchIterator() {
        IShortSignal delegateSignal = signal.getDelegateShortSignal();
        delegateSignal.accept(poolMutableShortSignalIteratorVisitor);
        return poolMutableShortSignalIteratorVisitor.getResMutableShortEchIterator();
    }


    @Override
    public void setRange(int fromEch, int toEch) {
        assert signal.getEchNumStart() <= fromEch;
        assert fromEch <= toEch;
        assert toEch <= signal.getEchNumStart() + signal.getLength();
        delegateEchIterator.setRange(fromEch, toEch);
        // The stale delegate entry from the old range is cleared.
        delegateNextEch = null;
    }

    @Override
    public boolean hasNext() {
        return delegateEchIterator.hasNext();
    }

    @Override
    public IShortEchIterator.IShortNextEch next() {
        // Null from the delegate means the range is exhausted, and that null is passed on as is.
        delegateNextEch = delegateEchIterator.next();
        if (delegateNextEch == null) {
            return null;
        } else {
            return shortNextEch;
        }
    }

    @Override
    public void release() {
        poolMutableShortSignalIteratorVisitor.release(this);
        // The delegate is released and set to null, so the iterator needs a fresh setSignal before
        // further use.
        if (delegateEchIterator != null) {
            delegateEchIterator.release();
            delegateEchIterator = null;
        }
    }

    @Override
    public void close() {
        release();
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
            // The sample number comes from the delegate, but the limited signal converts it to a
            // time of flight.
            int echNum = delegateNextEch.getEchNum();
            return signal.getTof(echNum);
        }

        @Override
        public int getEchNum() {
            return delegateNextEch.getEchNum();
        }
    }
}
