/*
 * Walks a contiguous short-valued signal over a half-open range of sample numbers and reads
 * amplitudes and times of flight straight from the signal at the current number. setSignal must
 * come first: it stores the signal and pool and resets the range to the full signal. The cursor
 * echNum advances lazily, in whichever of hasNext or next runs first after a sample was returned.
 * The entry handed out is a single reused object, so it must be read before advancing.
 */
package fr.pelnenia.civa.util.data.signals.mutableiterator;

import fr.pelnenia.civa.util.data.signals.IContiguousShortSignal;
import fr.pelnenia.civa.util.data.signals.IShortEchIterator;

/** Itérateur sur un objet implémentant IContiguousShortSignal.
 *
 */
public final class MutableContiguousShortSignalMutableEchIterator implements IMutableShortEchIterator {
    private IContiguousShortSignal signal;
    private PoolMutableShortSignalIteratorVisitor poolMutableShortSignalIteratorVisitor;
    private int toEch = 0;
    private int echNum = 0;
    private ShortNextEchImpl shortNextEch = new ShortNextEchImpl();
    /**
     * Pending-step flag: false after next has returned a sample, so whichever of hasNext or next
     * runs next increments echNum first.
     */
    private boolean nextEchNumComputed = true;

    public final void setSignal(IContiguousShortSignal signal, PoolMutableShortSignalIteratorVisitor poolMutableShortSignalIteratorVisitor) {
        if (signal == null)
            throw new IllegalArgumentException("signal can't be null !");
        this.signal = signal;
        this.poolMutableShortSignalIteratorVisitor = poolMutableShortSignalIteratorVisitor;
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
        // For an empty range, where fromEch equals toEch, this is false at once and next returns
        // null.
        return echNum < toEch;
    }

    @Override
    public IShortEchIterator.IShortNextEch next() {
        if (!nextEchNumComputed) {
            echNum++;
        } else {
            nextEchNumComputed = false;
        }
        IShortEchIterator.IShortNextEch res;
        if (echNum < toEch) {
            res = shortNextEch;
        } else {
            res = null;
        }
        return res;
    }


    @Override
    public void release() {
        poolMutableShortSignalIteratorVisitor.release(this);
    }

    @Override
    public void close() {
        release();
    }


    private class ShortNextEchImpl implements IShortNextEch {

        @Override
        public short getShortAmplitude() {
            return signal.getShortAmplitude(echNum);
        }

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
