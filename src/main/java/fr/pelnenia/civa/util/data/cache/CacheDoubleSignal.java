/*
 * Stores double amplitude arrays, one per flat slot from ACacheSignal, and serves them through
 * getSignal as reusable per-thread views. setSignal records the array and its tStart and
 * echNumStart. getSignal fills the thread's MutableDoubleCacheSignal when the slot is filled, or
 * its MutableEmptyDoubleSignal when the slot is still null, with those values and the shared dt.
 * The same view object comes back on every call from a thread, so a caller must finish with a
 * result, or clone it, before asking for the next.
 */
package fr.pelnenia.civa.util.data.cache;

import fr.pelnenia.civa.util.data.signals.IDoubleSignal;
import fr.pelnenia.civa.util.data.signals.MutableEmptyDoubleSignal;

public class CacheDoubleSignal extends ACacheSignal implements ICacheSignal {

    /**
     * One view per thread keeps concurrent readers from overwriting each other's fields;
     * initialValue runs on a thread's first get.
     */
    private ThreadLocal<MutableDoubleCacheSignal> mutableDoubleSignal = new ThreadLocal<MutableDoubleCacheSignal>() {
        protected MutableDoubleCacheSignal initialValue() {
            return new MutableDoubleCacheSignal();
        }
    };

    private ThreadLocal<MutableEmptyDoubleSignal> mutableEmptyDoubleSignal = new ThreadLocal<MutableEmptyDoubleSignal>() {
        protected MutableEmptyDoubleSignal initialValue() {
            return new MutableEmptyDoubleSignal();
        }
    };

    private final double[][] cacheAmptitudes;

    public CacheDoubleSignal(
        String name,
        int incCount,
        IBalCountAccessor balCountAccessor,
        int seqCount,
        int tirCount,
        double dt) {

        super(name, incCount, balCountAccessor, seqCount, tirCount, dt);

        int signalCount = getSignalCount();
        // Only the outer array is allocated; a null row marks a slot that setSignal has never
        // filled.
        cacheAmptitudes = new double[signalCount][];
    }

    @Override
    public void accept(ICacheSignalVisitor v) {
        v.visit(this);
    }

    @Override
    public IDoubleSignal getSignal(int iInc, int iBal, int iSeq, int iTir) {
        int signalIndex = computeSignalIndex(iInc, iBal, iSeq, iTir);
        double[] amplitudes = cacheAmptitudes[signalIndex];
        IDoubleSignal res;
        // A null row still returns a signal, carrying whatever tStart and echNumStart the slot
        // holds, which is 0 if the slot was never set.
        if (amplitudes != null) {
            MutableDoubleCacheSignal signal = mutableDoubleSignal.get();
            signal.setAmplitudes(amplitudes);
            signal.setTStart(getTStart(signalIndex));
            signal.setEchNumStart(getEchNumStart(signalIndex));
            signal.setDt(getDt());
            res = signal;
        } else {
            MutableEmptyDoubleSignal signal = mutableEmptyDoubleSignal.get();
            signal.setTStart(getTStart(signalIndex));
            signal.setEchNumStart(getEchNumStart(signalIndex));
            signal.setDt(getDt());
            res = signal;
        }
        return res;
    }

    /**
     * The array is stored by reference, so later writes by the caller into it show through
     * getSignal.
     */
    public void setSignal(int iInc, int iBal, int iSeq, int iTir, double[] amplitudes, double tStart, int echNumStart) {

        assert (amplitudes != null);

        int signalIndex = computeSignalIndex(iInc, iBal, iSeq, iTir);
        cacheAmptitudes[signalIndex] = amplitudes;
        setTStart(signalIndex, tStart);
        setEchNumStart(signalIndex, echNumStart);
    }

    /**
     * Returns the backing array itself, so writes through it change the cache directly.
     */
    public double[][] getCache() {
        return cacheAmptitudes;
    }
}
