/*
 * Short-valued counterpart of the double cache: one short amplitude array per flat slot computed
 * by ACacheSignal, filled through setSignal and read through getSignal. Each read reuses the
 * calling thread's own view object. That view is a MutableShortCacheSignal when the slot holds an
 * array, or a MutableEmptyShortSignal when the slot is null. Either way it is loaded with the
 * slot's tStart and echNumStart and the cache-wide dt. Because a later call from the same thread
 * refills the same object, a caller should finish with a result, or clone it, before the next
 * call.
 */
package fr.pelnenia.civa.util.data.cache;

import fr.pelnenia.civa.util.data.signals.IShortSignal;
import fr.pelnenia.civa.util.data.signals.MutableEmptyShortSignal;

public class CacheShortSignal extends ACacheSignal implements ICacheSignal {

    /**
     * Per-thread instances let several threads read at once without sharing one mutable view.
     */
    private ThreadLocal<MutableShortCacheSignal> mutableShortSignal = new ThreadLocal<MutableShortCacheSignal>() {
        protected MutableShortCacheSignal initialValue() {
            return new MutableShortCacheSignal();
        }
    };

    private ThreadLocal<MutableEmptyShortSignal> mutableEmptyShortSignal = new ThreadLocal<MutableEmptyShortSignal>() {
        protected MutableEmptyShortSignal initialValue() {
            return new MutableEmptyShortSignal();
        }
    };

    private final short[][] cacheAmptitudes;

    public CacheShortSignal(
        String name,
        int incCount,
        IBalCountAccessor balCountAccessor,
        int seqCount,
        int tirCount,
        double dt) {

        super(name, incCount, balCountAccessor, seqCount, tirCount, dt);

        int signalCount = getSignalCount();
        // Rows stay null until setSignal stores an array, and getSignal tests for that null.
        cacheAmptitudes = new short[signalCount][];
    }

    @Override
    public void accept(ICacheSignalVisitor v) {
        v.visit(this);
    }

    @Override
    public IShortSignal getSignal(int iInc, int iBal, int iSeq, int iTir) {

        int signalIndex = computeSignalIndex(iInc, iBal, iSeq, iTir);
        short[] amplitudes = cacheAmptitudes[signalIndex];
        IShortSignal res;
        // An unset slot yields the empty view, not null, with start values of 0 unless they were
        // set.
        if (amplitudes != null) {
            MutableShortCacheSignal signal = mutableShortSignal.get();
            signal.setAmplitudes(amplitudes);
            signal.setTStart(getTStart(signalIndex));
            signal.setEchNumStart(getEchNumStart(signalIndex));
            signal.setDt(getDt());
            res = signal;
        } else {
            MutableEmptyShortSignal signal = mutableEmptyShortSignal.get();
            signal.setTStart(getTStart(signalIndex));
            signal.setEchNumStart(getEchNumStart(signalIndex));
            signal.setDt(getDt());
            res = signal;
        }
        return res;
    }

    /**
     * Only the reference is kept, so the caller must not reuse the array for other data after
     * storing it.
     */
    public void setSignal(int iInc, int iBal, int iSeq, int iTir, short[] amplitudes, double tStart, int echNumStart) {

        assert (amplitudes != null);

        int signalIndex = computeSignalIndex(iInc, iBal, iSeq, iTir);
        cacheAmptitudes[signalIndex] = amplitudes;
        setTStart(signalIndex, tStart);
        setEchNumStart(signalIndex, echNumStart);
    }

    /**
     * Exposes the live backing array rather than a copy.
     */
    public short[][] getCache() {
        return cacheAmptitudes;
    }
}
