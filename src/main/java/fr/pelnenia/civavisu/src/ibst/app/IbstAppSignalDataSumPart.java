/*
 * Provides summed signals from an IBST application, one signal per line, rafale, sequence and
 * shot, with no per-voie data. The direct compute methods map the grid's display indexes for line,
 * rafale and sequence to the application's real indexes, then query the application; the shot
 * index is passed through unmapped. For bulk reads, a domain is translated by the grid into an
 * application accessor iterator. AppSumDataAccessorIterator moves that iterator forward, converts
 * each item's real indexes back to display indexes and positions, and hands the current accessor
 * to one reused Next. Next supplies signals, peaks and ray paths for that item. Every voie-related
 * request either throws or returns 0.
 */
package fr.pelnenia.civavisu.src.ibst.app;

import fr.pelnenia.ceaaccess.us.IDomainDefinition;
import fr.pelnenia.ceaaccess.us.IIBSTApplication;
import fr.pelnenia.ceaaccess.us.IIbstAppDataAccessor;
import fr.pelnenia.ceaaccess.us.IIbstAppDataAccessorIter;
import fr.pelnenia.civa.annotation.InvokableFromConstructor;
import fr.pelnenia.civa.util.Flags;
import fr.pelnenia.civa.util.data.MutableAmpMaxTofData;
import fr.pelnenia.civa.util.data.signals.ISignal;
import fr.pelnenia.civa.util.data.signals.MutableContiguousDoubleSignal;
import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.civavisu.src.ibst.IIbstGridPart;
import fr.pelnenia.tdsalgo.Signal;

/**
 * App signals data from a given IbstApp.
 */
public class IbstAppSignalDataSumPart extends IbstAppSignalDataPart {

    // -- Construction ----------------------------------------------------------------------------
    /**
     * Build an IbstApp SignalDataPart from the given IbstApp.
     *
     * @param app   the IbstApp
     * @param grid the IbstApp grid
     */
    public IbstAppSignalDataSumPart(final IIBSTApplication app, final IIbstGridPart grid) {
        // The parent constructor reads nbEch, t0, dt and the gate end from the application once;
        // computeSignal and the time getters below use those stored values.
        super(app, grid);
    }

    @Override
    public boolean hasSommes() throws InterruptedException {
        return getApp().isAscanSomme();
    }

    @Override
    public boolean hasVoies() throws InterruptedException {
        // Because this is false, the voie-specific methods here either throw or return 0, so
        // callers must check hasVoies before asking for voie data.
        return false;
    }

    @Override
    public int getNbModesByEch() throws InterruptedException {
        return getApp().getNbModesByEch();
    }


    // -- SignalDataCachePart low level implementation --------------------------------------------
    @Override
    public int getNbVoies(final int numLig, final int numRaf, final int numSeq, final int numTir)
            throws InterruptedException {
        // Sums carry no voies, so asking for a voie count is treated as an invalid state rather
        // than answered with 0.
        throw new IllegalStateException();
    }

    // -- SignalDataCachePart implementation ------------------------------------------------------
    /**
     * Compute the Signal corresponding to [numLig, numRaf, numSeq, numTir].
     */
    @Override
    protected Signal computeSignal(final int numLig, final int numRaf, final int numSeq,
                                   final int numTir) throws InterruptedException {
        // A new buffer of nbEch samples is allocated on every call. Next, by contrast, reuses its
        // buffer across iterations.
        final double[] values = new double[nbEch];
        // The grid converts the display indexes of line, rafale and sequence into the
        // application's real indexes; numTir is used as given.
        final int[] is = getGrid().getRealIndexes(new int[] {numLig, numRaf, numSeq}, null);
        getApp().getSumSigValues(is[0], is[1], is[2], numTir, values, numTir);
        return new Signal(t0, dt, values, null);
    }

    @Override
    protected Signal computeSignalVoie(final int numLig, final int numRaf, final int numSeq,
                                       final int numTir, final int numVoi)
            throws InterruptedException {
        throw new UnsupportedOperationException();
    }

    @Override
    protected double computeAbsMaxTir(final int numLig, final int numRaf, final int numSeq,
                                      final int numTir) throws InterruptedException {
        final IIBSTApplication app = getApp();
        final int[] is = getGrid().getRealIndexes(new int[] {numLig, numRaf, numSeq}, null);
        // The shot maximum is read from the application at real indexes, using the same mapping as
        // computeSignal.
        return app.getMaxTir(is[0], is[1], is[2], numTir);
    }

    /** No voies for sums */
    @Override
    protected double computeAbsMaxVoi(final int numLig, final int numRaf, final int numSeq,
                                      final int numTir, final int numVoi)
            throws InterruptedException {
        // Returns 0 instead of throwing, so code that collects maxima over voies gets a neutral
        // value here.
        return 0;
    }

    @Override
    protected double computeTpsMaxTir(final int numLig, final int numRaf, final int numSeq,
                                      final int numTir) throws InterruptedException {
        final IIBSTApplication app = getApp();
        final int[] is = getGrid().getRealIndexes(new int[] {numLig, numRaf, numSeq}, null);
        return app.getTpsMaxTir(is[0], is[1], is[2], numTir);
    }

    /** No voies for sums */
    @Override
    protected double computeTpsMaxVoi(final int numLig, final int numRaf, final int numSeq,
                                      final int numTir, final int numVoi)
            throws InterruptedException {
        // Returns 0 for the same reason as computeAbsMaxVoi: there are no voies to measure.
        return 0;
    }

    // -- Signal iterators -----------------------------------------------------------------------
    @Override
    protected AppSumDataAccessorIterator newDataAccessorIterator(final IDomainDefinition domaine,
                                                                 final Flags flags, final int typeOnde)
            throws InterruptedException {
        final IIBSTApplication app = getApp();
        // The requested domain is first translated by the grid, then the application returns the
        // iterator that the accessor iterator wraps; typeOnde is kept for the ray paths of each
        // Next.
        final IIbstAppDataAccessorIter iterator =
                app.getDataAccessorFor(getGrid().getTransferDomaine(domaine));

        return new AppSumDataAccessorIterator(iterator, typeOnde);
    }

    /**
     * Sum signal data accessor.
     * There is only one voie: 0
     */
    public class AppSumDataAccessorIterator
            extends AAppDataAccessorIterator<Next> {

        /** The embedded Scan iterator */
        private final IIbstAppDataAccessorIter parent;

        // the Iterator returned by internal/protected methodes
        /** current result for protected getter */
        private final Next next;

        // Scan iterator cached values
        /** current app iterator value for User domain */
        private IIbstAppDataAccessor appDataAccessor = null;

        // current results for ANext
        /** current results for public getter or iterator method */
        public int numIncMec;
        /**
         * These public fields hold display indexes of the current item and stay at -1 until the
         * first call to next.
         */
        public int numBalMec;
        public int numBalElec;
        public int numTir;
        /** the linear position along the inc axis. */
        public double posIncMec;

        /** the linear position along the bal axis. */
        public double posBalMec;
        /**
         * cacheRidx is a fixed buffer of four real indexes; cacheDidx is replaced by whatever
         * getDisplayIndexes returns.
         */
        private final int[] cacheRidx;
        private int[] cacheDidx;

        /**
         * Build a App Scan signal data accessor.
         *
         * @param parent  the parent Application iterator
         * @param typeOnde type d'onde
         */
        public AppSumDataAccessorIterator(final IIbstAppDataAccessorIter parent, final int typeOnde) {
            this.numIncMec = -1;
            this.numBalMec = -1;
            this.numBalElec = -1;
            this.numTir = -1;
            this.posIncMec = Double.NaN;
            this.posBalMec = Double.NaN;

            this.parent = parent;
            // buildNext runs inside the constructor, so an override runs before the subclass's own
            // field initializers; cacheRidx and cacheDidx do not exist yet at this point either.
            next = buildNext(typeOnde);

            cacheRidx = new int[4];
            cacheDidx = new int[4];
        }

        @InvokableFromConstructor
        protected Next buildNext(final int typeOnde) {
            return new Next(typeOnde);
        }

        @Override
        protected Next internalNext() throws InterruptedException {
            // Every call returns the same Next object with its fields overwritten, so a caller
            // must finish with one item before advancing. The trailing 0 is the single voie index.
            findNext();
            next.appDataAccessor = appDataAccessor;
            next.copyPos(
                    posIncMec,
                    posBalMec,
                    numIncMec,
                    numBalMec,
                    numBalElec,
                    numTir,
                    0);
            return next;
        }

        /** Advances the parent iterator and converts its real indexes to display indexes. */
        private void findNext() throws InterruptedException {
            // Advances the wrapped iterator without checking it first; callers are expected to
            // have confirmed hasNext.
            appDataAccessor = parent.next();

            cacheRidx[0] = appDataAccessor.getNumLig();
            cacheRidx[1] = appDataAccessor.getNumRaf();
            cacheRidx[2] = appDataAccessor.getNumSeq();
            cacheRidx[3] = appDataAccessor.getNumTir();
            // Real line, rafale, sequence and shot are mapped back to display indexes, in that
            // order, into numIncMec, numBalMec, numBalElec and numTir.
            cacheDidx = getGrid().getDisplayIndexes(cacheRidx, cacheDidx);

            numIncMec = cacheDidx[0];
            numBalMec = cacheDidx[1];
            numBalElec = cacheDidx[2];
            numTir = cacheDidx[3];
            // The increment position depends on the line alone, while the balayage position
            // depends on both the line and the balayage index.
            posIncMec = getGrid().getIncrement(numIncMec);
            posBalMec = getGrid().getBalayage(numIncMec, numBalMec);
        }

        // -- Iterator implementation --------------------------------------------------------------
        @Override
        public boolean hasNext() throws InterruptedException {
            // Whether more items exist is decided by the wrapped application iterator alone.
            return parent.hasNext();
        }
    }

    /**
     * Signal data accessor iteration value for Sum.
     * This class can be reused by subclasses, unlike generic SignalDataAccessorIterator.
     * The consequence is that the Next iterator can only return the current position or values for
     * itself, not for the data accessor values
     */
    public class Next extends AAppNext {

        /** The associated application object */
        public IIbstAppDataAccessor appDataAccessor = null;

        /** the wave type used for ray paths */
        protected final int typeOnde;
        /** output current data for Path (trajectoires with time in a 1D table) */
        protected double[] trajCache = null;

        /** output current data for cache (signal) */
        private final MutableContiguousDoubleSignal mutableDoubleSignalCache =
                new MutableContiguousDoubleSignal();

        /**
         * Builds a Sum signal data accessor iteration value.
         *
         * @param typeOnde type d'onde
         */
        public Next(final int typeOnde) {
            // typeOnde becomes the default mask for getRayPath3D().
            this.typeOnde = typeOnde;
        }

        @Override
        public RayPath3D getRayPath3D() throws InterruptedException {
            return getRayPath3D(typeOnde);
        }

        @Override
        public RayPath3D getRayPath3D(final int maskOnde) throws InterruptedException {
            // The accessor returns records of four doubles per point (three coordinates, then a
            // time), reusing or replacing trajCache. For a length of 8 there are 2 points: values
            // 0 to 2 and 4 to 6 become the coordinates, and values 3 and 7 become the times. Any
            // trailing values short of a full record are dropped by the integer division.
            trajCache = appDataAccessor.getRayPath3D(maskOnde, trajCache);
            if (trajCache != null) {
                final int nbPts = trajCache.length / 4;
                final double[] trajectoires = new double[nbPts * 3];
                final double[] tps = new double[nbPts];
                for (int pt = 0; pt < nbPts; pt++) {
                    trajectoires[3 * pt] = trajCache[4 * pt];
                    trajectoires[3 * pt + 1] = trajCache[4 * pt + 1];
                    trajectoires[3 * pt + 2] = trajCache[4 * pt + 2];
                    tps[pt] = trajCache[4 * pt + 3];
                }
                return new RayPath3D(trajectoires, tps);
            } else {
                // A null result from the accessor becomes an empty path rather than null.
                return new RayPath3D(new double[0], new double[0]);
            }
        }

        @Override
        protected ISignal internalComputeMutableSignal() throws InterruptedException {
            final ISignal res;
            // Uses the accessor's own mutable signal when it offers one. Otherwise it builds the
            // signal through the reused values buffer and loads it into this Next's own cache;
            // either way, the returned object may be overwritten by the next item.
            if (appDataAccessor.isMutableSignalAvailable()) {
                res = appDataAccessor.getSumSigMutableSignalForTir();
            } else {
                final Signal signal = internalComputeSignal();
                mutableDoubleSignalCache.setEchNumStart(getFirstEchNum());
                mutableDoubleSignalCache.setTStart(signal.getT0());
                mutableDoubleSignalCache.setDt(signal.getDt());
                mutableDoubleSignalCache.setAmplitudes(signal.getRe());
                res = mutableDoubleSignalCache;
            }
            return res;
        }

        @Override
        protected ISignal internalComputeMutableSignalVoie() throws InterruptedException {
            // Sums have no voies, so voie signals are unsupported.
            throw new UnsupportedOperationException();
        }

        @Override
        protected void internalFillSignalValue(final double[] values) throws InterruptedException {
            // Fills the buffer that internalComputeSignal has already cleared to zero, using the
            // sum for the current accessor's shot.
            appDataAccessor.getSumSigValuesForTir(values);
        }

        @Override
        protected void internalFillSignalVoieValue(final double[] values)
                throws InterruptedException {
            throw new UnsupportedOperationException();
        }

        @Override
        protected double internalComputeMaxTirFromPeak() throws InterruptedException {
            // Peak values come directly from the current accessor's stored maxima.
            return appDataAccessor.getMaxForTir();
        }

        @Override
        protected double internalComputeTpsMaxTirFromPeak() throws InterruptedException {
            return appDataAccessor.getTpsMaxForTir();
        }

        @Override
        protected void internalComputeAmpMaxTofTirFromPeak(final MutableAmpMaxTofData data)
                throws InterruptedException {
            appDataAccessor.getAmpMaxTofForTir(data);
        }
    }

    @Override
    public int getNbVoiesMax() throws InterruptedException {
        // This throws for the same reason as getNbVoies: sums carry no voies.
        throw new IllegalStateException();
    }

    @Override
    public double getAbsTimeOfSyncEvt(final int numLig, final int numRaf, final int numSeq,
                                      final int numTir) throws InterruptedException {
        // There is no separate absolute time for sums, so the parent's sync event time is returned
        // for the same indexes.
        return getTimeOfSyncEvt(numLig, numRaf, numSeq, numTir);
    }

    @Override
    public double getAbsoluteTpsMax(final int numLig, final int numRaf, final int numSeq,
                                    final int numTir) throws InterruptedException {
        // The indexes are ignored; every signal shares the gate end read in the constructor.
        return getTpsMax();
    }

    @Override
    public double getAbsoluteTpsMin(final int numLig, final int numRaf, final int numSeq,
                                    final int numTir) throws InterruptedException {
        // The indexes are ignored; every signal starts at t0.
        return getTpsMin();
    }

    @Override
    public double getAbsoluteTps(final int numLig, final int numRaf, final int numSeq,
                                 final int numTir, final int numEch) throws InterruptedException {
        // The indexes are ignored, and the time is t0 + numEch * dt; for example, t0 = 2, dt = 0.5
        // and numEch = 4 give 4.0.
        return getTps(numEch);
    }

    @Override
    public double getRefTimeOfNumEch(final int numLig, final int numRaf, final int numSeq,
                                     final int numTir, final int numEch) throws InterruptedException {
        // The reference sampling equals the signal sampling, so the same t0 + numEch * dt time is
        // returned.
        return getTps(numEch);
    }

    @Override
    protected double internalComputeMaxTirFromPeak(final int numLig, final int numRaf,
                                                   final int numSeq, final int numTir) throws InterruptedException {
        final int[] is = getGrid().getRealIndexes(new int[] {numLig, numRaf, numSeq}, null);
        // Same lookup as computeAbsMaxTir: the application's shot maximum at the real indexes.
        return getApp().getMaxTir(is[0], is[1], is[2], numTir);
    }

    @Override
    protected double internalComputeTpsMaxTirFromPeak(final int numLig, final int numRaf,
                                                      final int numSeq, final int numTir) throws InterruptedException {
        final int[] is = getGrid().getRealIndexes(new int[] {numLig, numRaf, numSeq}, null);
        // Same lookup as computeTpsMaxTir: the application's time of the shot maximum at the real
        // indexes.
        return getApp().getTpsMaxTir(is[0], is[1], is[2], numTir);
    }
}
