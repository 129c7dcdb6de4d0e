/*
 * Steps through a contiguous signal one sample number at a time, from a start number up to but not
 * including an end number. setSignal binds the signal and its pool and sets the range to the whole
 * signal, and setRange can then narrow it. hasNext and next share echNum and a pending-advance
 * flag, so calling hasNext several times between next calls skips no sample. release or close
 * returns the instance to its pool.
 */
package fr.pelnenia.civa.util.data.signals.mutableiterator;

import fr.pelnenia.civa.util.data.signals.IContiguousDoubleSignal;
import fr.pelnenia.civa.util.data.signals.IDoubleEchIterator;

/** Itérateur sur un objet implémentant IContiguousDoubleSignal.
 *
 */
public final class MutableContiguousDoubleSignalMutableEchIterator implements IMutableDoubleEchIterator {
    private IContiguousDoubleSignal signal;
    private PoolMutableDoubleSignalIteratorVisitor poolMutableDoubleSignalIteratorVisitor;
    private int toEch = 0;
    private int echNum = 0;
    private DoubleNextEchImpl doubleNextEch = new DoubleNextEchImpl();
    /**
     * True when echNum already holds the sample next should return; false means the increment past
     * the last returned sample is still pending.
     */
    private boolean nextEchNumComputed = true;

    public final void setSignal(IContiguousDoubleSignal signal, PoolMutableDoubleSignalIteratorVisitor poolMutableDoubleSignalIteratorVisitor) {
        if (signal == null)
            throw new IllegalArgumentException("signal can't be null !");
        if (poolMutableDoubleSignalIteratorVisitor == null) {
            throw new IllegalArgumentException("poolMutableDoubleSignalIteratorVisitor can't be null.");
        }
        this.signal = signal;
        this.poolMutableDoubleSignalIteratorVisitor = poolMutableDoubleSignalIteratorVisitor;
        setRange(signal.getEchNumStart(), signal.getEchNumStart() + signal.getLength());
    }


    @Override
    public final void setRange(int fromEch, int toEch) {
        assert signal.getEchNumStart() <= fromEch;
        assert fromEch <= toEch;
        assert toEch <= signal.getEchNumStart() + signal.getLength();
        this.toEch = toEch;
        this.echNum = fromEch;
        nextEchNumComputed = true;
    }

    @Override
    public boolean hasNext() {
        if (!nextEchNumComputed) {
            echNum++;
            nextEchNumComputed = true;
        }
        return echNum < toEch;
    }

    /**
     * Range [5,7): next returns the entry at 5 and clears the flag, and hasNext then moves to 6. A
     * second next returns 6. A third next increments to 7, which is not below 7, so it returns
     * null.
     */
    @Override
    public IDoubleNextEch next() {
        if (!nextEchNumComputed) {
            echNum++;
        } else {
            nextEchNumComputed = false;
        }
        IDoubleEchIterator.IDoubleNextEch res;
        if (echNum < toEch) {
            res = doubleNextEch;
        } else {
            res = null;
        }
        return res;
    }


    @Override
    public void release() {
        poolMutableDoubleSignalIteratorVisitor.release(this);
    }

    @Override
    public void close() {
        release();
    }


    private class DoubleNextEchImpl implements IDoubleNextEch {

        @Override
        public double getDoubleAmplitude() {
            return signal.getDoubleAmplitude(echNum);
        }

        @Override
        public double getTof() {
            return signal.getTof(echNum);
        }

        @Override
        public int getEchNum() {
            return echNum;
        }
    }
}
