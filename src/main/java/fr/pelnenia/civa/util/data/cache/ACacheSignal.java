/*
 * Base class for caches that hold one signal per (iInc, iBal, iSeq, iTir) combination, where the
 * number of iBal values varies with iInc and comes from an IBalCountAccessor. The constructor
 * prefix-sums those counts so that computeSignalIndex can turn the four indices into one flat
 * slot. It also sizes the per-slot tStart and echNumStart arrays to that slot count. Subclasses
 * allocate amplitude storage of the same length and use the protected getters and setters to read
 * and write the per-slot start values.
 */
package fr.pelnenia.civa.util.data.cache;

public abstract class ACacheSignal implements ICacheSignal {

    private final String name;

    private final int incCount;
    private final IBalCountAccessor balCountAccessor;
    private final int seqCount;
    private final int tirCount;

    private int sumBalCount;
    private final int[] cumulatedIBal;

    private final double[] cacheTStart;
    private final int[] cacheEchNumStart;

    private final double dt;

    public ACacheSignal(
        String name,
        int incCount,
        IBalCountAccessor balCountAccessor,
        int seqCount,
        int tirCount,
        double dt) {

        this.name = name;

        this.incCount = incCount;
        this.balCountAccessor = balCountAccessor;
        this.seqCount = seqCount;
        this.tirCount = tirCount;

        // Cumulated count of ibal for optimization
        this.sumBalCount = 0;
        // cumulatedIBal[iInc] holds the bal count of all earlier incs; for example, counts 3, 2
        // and 4 give {0, 3, 5} and a sumBalCount of 9.
        this.cumulatedIBal = new int[incCount];
        for (int iInc=0; iInc<incCount; ++iInc) {
            cumulatedIBal[iInc] = sumBalCount;
            sumBalCount += balCountAccessor.getBalCount(iInc);
        }

        // These arrays must be sized after the loop, because getSignalCount multiplies by
        // sumBalCount, which is only complete at that point.
        cacheTStart = new double[getSignalCount()];
        cacheEchNumStart = new int[getSignalCount()];

        this.dt = dt;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int getIncCount() {
        return incCount;
    }

    @Override
    public int getBalCount(int iInc) {
        return balCountAccessor.getBalCount(iInc);
    }

    @Override
    public int getSeqCount() {
        return seqCount;
    }

    @Override
    public int getTirCount() {
        return tirCount;
    }

    public int getSumBalCount() {
        return sumBalCount;
    }

    public final int getSignalCount() {
        return sumBalCount*seqCount*tirCount;
    }

    public double getDt() {
        return dt;
    }

    /**
     * Tir is the outermost level, then seq, then the flattened inc/bal block. With sumBalCount 9,
     * offsets {0, 3, 5} and seqCount 2, the call (iInc 1, iBal 1, iSeq 1, iTir 0) gives
     * (0*2+1)*9+3+1 = 13.
     */
    protected final int computeSignalIndex(int iInc, int iBal, int iSeq, int iTir) {
        // pas de contr√¥le
        return (iTir*seqCount+iSeq)*sumBalCount+cumulatedIBal[iInc]+iBal;
    }

    protected final double getTStart(int signalIndex) {
        return cacheTStart[signalIndex];
    }

    protected final void setTStart(int signalIndex, double tStart) {
        this.cacheTStart[signalIndex] = tStart;
    }

    protected final int getEchNumStart(int signalIndex) {
        return cacheEchNumStart[signalIndex];
    }

    protected final void setEchNumStart(int signalIndex, int echNumStart) {
        this.cacheEchNumStart[signalIndex] = echNumStart;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() +
            "[" +
            getName() +
            "]";
    }
}
