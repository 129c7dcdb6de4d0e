package fr.pelnenia.civavisu.src.ibst.app;

import fr.pelnenia.ceaaccess.us.IIBSTApplication;
import fr.pelnenia.civa.util.data.signals.ISignal;
import fr.pelnenia.civa.util.data.signals.MutableContiguousDoubleSignal;
import fr.pelnenia.civavisu.src.ibst.IIbstGridPart;
import fr.pelnenia.civavisu.src.ibst.IbstSignalDataCachePart;
import fr.pelnenia.tdsalgo.Signal;

import java.util.Arrays;

/**
 * App signals data from a given IbstApp.
 */
public abstract class IbstAppSignalDataPart extends IbstSignalDataCachePart {
    // -- Members --------------------------------------------------------------------------------
    /** The application proxy */
    private final IbstApplicationProxy appProxy;

    /**
     * Read once at construction and never refreshed, so hasPeaks() reflects the state of the
     * application when the part was built.
     */
    private final boolean peakStored;

    private int nbEchApp;
    protected int nbEch;
    protected double t0;
    protected double dt;
    private double tmax;

    private double minSigValue;
    private double maxSigValue;
    private double ampRef;
    private double freqCentrale;
    private double pulseWidth;

    // -- Construction ----------------------------------------------------------------------------
    /**
     * Build an IbstApp SignalDataPart from the given IbstApp.
     *
     * @param app   the IbstApp
     * @param grid the IbstApp grid
     */
    public IbstAppSignalDataPart(final IIBSTApplication app, final IIbstGridPart grid) {
        super(grid);
        appProxy = new IbstApplicationProxy(app);

        // This call is made on the application directly, before the proxy is used for anything
        // else.
        peakStored = app.arePeakStored();

        try {
            // Read signal properties from IbstApp
            nbEchApp = app.getNbEch();
            t0 = app.getT0();
            dt = app.getDt();
            tmax = app.getTMaxPorte();
            // A positive stored count wins; otherwise the count comes from the gate, e.g. t0 = 0,
            // tmax = 9, dt = 1 gives (9 - 0) / 1 + 1 = 10 samples.
            if (nbEchApp > 0) {
                nbEch = nbEchApp;
            } else {
                // No stored samples: derive the count from the gate bounds
                nbEch = (int) ((tmax - t0) / dt + 1.);
            }
            minSigValue = app.getMinSigValue();
            maxSigValue = app.getMaxSigValue();
            // The fallback reference is the largest absolute signal value, e.g. min -3 and max 2
            // give 3.
            final double defaultAmpRef = Math.max(Math.abs(minSigValue), Math.abs(maxSigValue));
            ampRef = Math.abs(app.getMaxReference());
            // Replace implausible values of the maximum reference amplitude
            if ((ampRef < (defaultAmpRef / 1000.)) || (ampRef > (defaultAmpRef * 1000.))) {
                ampRef = defaultAmpRef;
            }
            freqCentrale = app.getFrequenceCentrale();
            pulseWidth = app.getPulseWidth();
        } catch (final InterruptedException ie) {
            // The constructor cannot throw a checked exception, so an interruption is wrapped and
            // rethrown unchecked.
            throw new RuntimeException(ie);
        }
    }

    // -- Data part implementation ----------------------------------------------------------------
    @Override
    public boolean hasSignals() {
        // Based on the stored count, not on nbEch, so a count derived from the gate does not count
        // as having signals.
        return nbEchApp > 0;
    }

    @Override
    public boolean hasPeaks() {
        return peakStored;
    }

    // -- SignalDataCachePart implementation ------------------------------------------------------
    @Override
    protected double computeTpsEvtSync(final int numLig, final int numRaf, final int numSeq,
                                       final int numTir) throws InterruptedException {
        // Sync event times are only available when the application provides them
        if (appProxy.getApp().hasSynchEvtTimes()) {
            // The display indexes are mapped to the application's real indexes before querying it;
            // the shot index is passed as it is.
            final int[] is = getGrid().getRealIndexes(new int[] {numLig, numRaf, numSeq}, null);
            return appProxy.getApp().getSynchEvtTime(is[0], is[1],
                                                     is[2], numTir);
        } else {
            // NaN marks a missing sync time; callers must test for it rather than compare it.
            return Double.NaN;
        }
    }

    @Override
    public synchronized void close() {
        // Parent resources are released before the proxy is closed.
        super.close();
        appProxy.close();
    }

    @Override
    public synchronized boolean isClosed() {
        return appProxy.isClosed();
    }

    @Override
    public double getPulseWidth() {
        return pulseWidth;
    }

    @Override
    public int getNbEch() {
        return nbEch;
    }

    @Override
    public int getNbEchReference() throws InterruptedException {
        return nbEch;
    }

    @Override
    public double getTps(final int numEch) throws InterruptedException {
        return t0 + (numEch * dt);
    }

    @Override
    public double getTpsMax() throws InterruptedException {
        return tmax;
    }

    @Override
    public double getTpsMin() throws InterruptedException {
        return t0;
    }

    @Override
    public double getTpsMinReference() throws InterruptedException {
        return t0;
    }

    @Override
    public double getTpsMaxReference() throws InterruptedException {
        return tmax;
    }

    @Override
    public double getAmpReference() throws InterruptedException {
        return ampRef;
    }

    @Override
    public double getFrequenceCentrale() throws InterruptedException {
        return freqCentrale;
    }

    @Override
    public final double getGainHardware() throws InterruptedException {
        return getApp().getGainHardware();
    }

    @Override
    public final double getGainSoftware() throws InterruptedException {
        return getApp().getGainSoftware();
    }

    @Override
    public int getNumEch(final double tps) throws InterruptedException {
        // Adding 0.5 before truncating rounds to the nearest sample for in-range times, e.g. t0 =
        // 0, dt = 1, tps = 2.6 gives sample 3.
        int numEch = (int) (((tps - t0) / dt) + .5);
        // Times out of range are clamped to the first or last sample instead of failing.
        if (numEch < 0) {
            numEch = 0;
        } else if (numEch > (nbEch - 1)) {
            numEch = nbEch - 1;
        }
        return numEch;
    }

    @Override
    public int getNumEchInRef(final double tps) throws InterruptedException {
        // Reference sampling is the same as the signal sampling here
        return getNumEch(tps);
    }

    @Override
    public double getDt() throws InterruptedException {
        return dt;
    }

    @Override
    public double getMinSigValue() {
        return minSigValue;
    }

    @Override
    public double getMaxSigValue() {
        return maxSigValue;
    }

    @Override
    public int getFirstEchNum() throws InterruptedException {
        return 0;
    }

    // -- Specific -------------------------------------------------------------------------------
    protected IIBSTApplication getApp() throws InterruptedException {
        return appProxy.getApp();
    }

    // -- Signal iterators -----------------------------------------------------------------------
    /**
     * Abstract parent class for SignalDataAccessorIterator.
     * The type of iterator class is the same accross derivating classes.
     * However they can have a more specific next.
     */
    public abstract class AAppDataAccessorIterator<T extends AAppNext>
            extends ADataAccessorIterator<T> {
        /**
         * Build Scan signal data accessor.
         */
        public AAppDataAccessorIterator() {
            // Nothing
        }
    }

    /**
     * Abstract parent class for SignalDataAccessorIterator.Next.
     * The type of next class is the same accross derivating classes.
     */
    public abstract class AAppNext extends ANext {
        /** The current data for value */
        private double[] values = null;
        /** The current data for cache (signal) */
        private final MutableContiguousDoubleSignal mutableDoubleSignalCache =
                new MutableContiguousDoubleSignal();

        /**
         * Builds and returns a signal.
         * This is the first part of the signal building process.
         *
         * @return a signal.
         * @throws InterruptedException
         */
        @Override
        protected final Signal internalComputeSignal() throws InterruptedException {
            // The buffer is allocated once per Next and then zeroed on each reuse, so each fill
            // starts from zeros and no value from the previous position remains.
            if (null == values) {
                values = new double[nbEch];
            } else {
                Arrays.fill(values, .0);
            }
            internalFillSignalValue(values);
            // The returned Signal is built on the shared buffer, so the next computation on this
            // Next overwrites the values it holds.
            return new Signal(t0, dt, values, null);
        }

        /**
         * Fill the given values with the signal.
         * This is the second part of the signal building process.
         *
         * @param values the values to fill.
         * @throws InterruptedException
         */
        protected abstract void internalFillSignalValue(final double[] values)
                throws InterruptedException;

        @Override
        protected ISignal internalComputeMutableSignal() throws InterruptedException {
            final Signal signal = internalComputeSignal();
            // The same mutable signal object is returned every time; its contents change at the
            // next call.
            mutableDoubleSignalCache.setEchNumStart(getFirstEchNum());
            mutableDoubleSignalCache.setTStart(signal.getT0());
            mutableDoubleSignalCache.setDt(signal.getDt());
            mutableDoubleSignalCache.setAmplitudes(signal.getRe());
            return mutableDoubleSignalCache;
        }

        @Override
        protected ISignal internalComputeMutableSignalVoie() throws InterruptedException {
            final Signal signal = internalComputeSignalVoie();
            mutableDoubleSignalCache.setEchNumStart(getFirstEchNum());
            mutableDoubleSignalCache.setTStart(signal.getT0());
            mutableDoubleSignalCache.setDt(signal.getDt());
            mutableDoubleSignalCache.setAmplitudes(signal.getRe());
            return mutableDoubleSignalCache;
        }

        /**
         * Builds and returns a signal for voie.
         * To be called after setting Voie value, or called will use default value.
         * This is the first part of the signal building process.
         *
         * @return the computed signal.
         * @throws InterruptedException
         */
        @Override
        protected final Signal internalComputeSignalVoie() throws InterruptedException {
            if (null == values) {
                values = new double[nbEch];
            } else {
                Arrays.fill(values, .0);
            }
            // This fills the same shared buffer as internalComputeSignal, so the two results
            // cannot be held at the same time.
            internalFillSignalVoieValue(values);
            return new Signal(t0, dt, values, null);
        }

        /**
         * Fill the given values with the signal for voie.
         * To be called after setting Voie value, or called will use default value.
         * This is the second part of the signal building process.
         *
         * @param values the values to fill.
         * @throws InterruptedException
         */
        protected abstract void internalFillSignalVoieValue(final double[] values)
                throws InterruptedException;
    }
}
