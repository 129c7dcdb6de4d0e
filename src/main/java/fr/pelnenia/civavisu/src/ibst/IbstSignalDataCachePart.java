/*
 * Caches, for each firing position, the peak absolute amplitude of the summed signal, the time of
 * that peak and the sync-event time, plus a peak amplitude and peak time for each channel. These
 * values live in nested double arrays that are built on demand and held through soft references,
 * and an empty slot reads as NaN. Each getter turns the position numbers into zero-based indices
 * from the grid's first numbers and looks the value up under the instance lock. On a miss it
 * computes the value from the signal or from abstract hooks and stores it. The caches can be
 * written to and read back from binary files, and domain iterators are served straight from them
 * when every needed entry is present.
 */
package fr.pelnenia.civavisu.src.ibst;

import fr.pelnenia.ceaaccess.us.IDomainDefinition;
import fr.pelnenia.civa.prefs.CivaPreferences;
import fr.pelnenia.civa.util.Flags;
import fr.pelnenia.civa.util.SignalUtil;
import fr.pelnenia.civa.util.data.MutableAmpMaxTofData;
import fr.pelnenia.civa.util.data.cache.ICacheSignal;
import fr.pelnenia.civa.util.data.signals.ISignal;
import fr.pelnenia.civa.util.data.signals.MutableContiguousDoubleSignal;
import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.civavisu.src.ibst.dataaccessor.DataAccessor;
import fr.pelnenia.civavisu.src.ibst.dataaccessor.IDataAccessor;
import fr.pelnenia.civavisu.src.ibst.dataaccessor.IDataAccessorIterator;
import fr.pelnenia.tdsalgo.Signal;
import fr.pelnenia.tdsalgo.TdsTools;
import fr.pelnenia.xtools.util.TaskSerializer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.util.Arrays;
import java.util.BitSet;
import java.util.NoSuchElementException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * 
 * <p>
 * Partie d'une classe utilisée pour la présentation des données BST avec du cache des données à acceder.
 *
 */
public abstract class IbstSignalDataCachePart implements IIbstSignalDataPart, IIbstCachePart {
    /**
     * Used only to log, at INFO level, when internalGetAmpMaxTofFromSignal first builds the maxTir
     * or tpsMaxTir top-level array.
     */
    private static final Logger LOG                  = Logger.getLogger(IbstSignalDataCachePart.class.getName());
    /**
     * Read once, when the instance is built. When false, every getter skips the arrays and calls
     * the compute hooks directly, and loadFrom and saveTo do nothing at all.
     */
    protected final boolean     useCache             = CivaPreferences.useCacheForReading();

    /**
     * Only VERSION_7 is written, and both loaders accept only VERSION_7. A file that starts with
     * any other integer yields a null cache, exactly as if the file were missing.
     */
    private static final int    VERSION_1            = 1;
    @SuppressWarnings("unused")
    private static final int    VERSION_2            = 2;
    @SuppressWarnings("unused")
    private static final int    VERSION_3            = 3;
    @SuppressWarnings("unused")
    private static final int    VERSION_4            = 4;
    @SuppressWarnings("unused")
    private static final int    VERSION_5            = 5;
    @SuppressWarnings("unused")
    private static final int    VERSION_6            = 6;
    // Version courante du format des fichiers de cache.
    private static final int    VERSION_7            = 7;

    /**
     * Supplies the first numbers and counts used everywhere here. Subtracting a first number turns
     * a position number into an array index, and the counts size each newly created array level.
     */
    private final IIbstGridPart gridPart;

    /**
     * The summed-signal caches use the layout [iTir][iSeq][iLig][iRaf]. Because the garbage
     * collector may clear a soft reference under memory pressure, every reader calls get() again
     * and treats null as a miss. Leaf rows are filled with NaN, so NaN marks an entry that has not
     * been computed yet.
     */
    private SoftReference<double[][][][]>   refMaxTir      = new SoftReference<double[][][][]>(null);
    private SoftReference<double[][][][]>   refTpsMaxTir   = new SoftReference<double[][][][]>(null);
    private SoftReference<double[][][][]>   refTpsEvtSync  = new SoftReference<double[][][][]>(null);
    /**
     * The channel caches use a different nesting, [iLig][iRaf][iSeq][iTir][numVoi]. The channel
     * number is used directly as the last index, without any offset, and each tir row holds as
     * many values as getNbVoies reports for that tir.
     */
    private SoftReference<double[][][][][]> refMaxVoi      = new SoftReference<double[][][][][]>(null);
    private SoftReference<double[][][][][]> refTpsMaxVoi   = new SoftReference<double[][][][][]>(null);

    /**
     * When non-null, summed signals come from this cache instead of computeSignal, and
     * getDataAccessorIterator may pick the signal-cache iterators. Being volatile, its null checks
     * see the latest value without taking the lock.
     */
    private volatile ICacheSignal cacheSignal = null;

    /**
     * Read and written under the instance lock. Once close() sets it, each getter's locked cache
     * section throws InterruptedException, because close() never resets it.
     */
    private boolean               closed              = false;
    /**
     * Null until a summed or channel signal settles the polarity. It becomes TRUE as soon as a
     * signal has a negative sample, and FALSE when a signal passes hasStrictPositivesValues with
     * no negative sample.
     */
    private Boolean               isAlternativeWaves  = null;

    /**
     * Initialise la partie de classe avec la grille associée.
     * 
     * @param gridPart
     *            grille associée.
     */
    public IbstSignalDataCachePart(final IIbstGridPart gridPart) {
        this.gridPart = gridPart;
    }
    
    /**
     * Drops all five caches by installing empty soft references and then marks the instance
     * closed. A later loadFrom would refill the references, but the getters still throw because
     * closed stays true. cacheSignal and isAlternativeWaves are left untouched.
     */
    @Override
    public synchronized void close() {
        refMaxTir = new SoftReference<double[][][][]>(null);
        refTpsMaxTir = new SoftReference<double[][][][]>(null);
        refTpsEvtSync = new SoftReference<double[][][][]>(null);
        refMaxVoi = new SoftReference<double[][][][][]>(null);
        refTpsMaxVoi = new SoftReference<double[][][][][]>(null);
        
        closed = true;
    }
    
    @Override
    public synchronized boolean isClosed() {
        return closed;
    }

    /**
     * Returns the cached value when the slot holds one. Otherwise it computes the amplitude and
     * its time together and stores both, so a later getTpsMaxTir for the same position is a cache
     * hit.
     */
    @Override
    public double getAbsMaxTir(final int numLig, final int numRaf, final int numSeq, final int numTir) throws InterruptedException {
        double amplitudeMax = Double.NaN;
        if (useCache) {
            // Offsets from the grid's first numbers, for example first tir 5 and numTir 7 give
            // iTir 2. The rafale offset is asked per line because each line has its own first
            // rafale number.
            final int iTir = numTir - gridPart.getFirstTirNum();
            final int iSeq = numSeq - gridPart.getFirstSequenceNum();
            final int iLig = numLig - gridPart.getFirstLigneNum();
            final int iRaf = numRaf - gridPart.getFirstRafaleNum(numLig);

            double tof = Double.NaN;

            // Only the lookup holds the lock, and the slow computation below runs outside it. Two
            // threads missing the same slot may both compute and both store it, and the last write
            // wins with the same value.
            synchronized (this) {
            	if (closed) {
                    throw new InterruptedException();
                }
            	
                final double[][][][] maxTir = refMaxTir.get();
                // Each level is null-checked because levels are created lazily. A missing level or
                // a NaN leaf leaves amplitudeMax at NaN, which is treated as a miss.
                if (maxTir != null && maxTir[iTir] != null && maxTir[iTir][iSeq] != null && maxTir[iTir][iSeq][iLig] != null) {
                    amplitudeMax = maxTir[iTir][iSeq][iLig][iRaf];
                }
            }
            if (Double.isNaN(amplitudeMax)) {
                if (hasSignals()) {
                    final double[] signal = getSignal(numLig, numRaf, numSeq, numTir).getRe();
                    // Starting at 0 with a strict comparison keeps the first sample of greatest
                    // magnitude. An all-zero or empty signal gives amplitude 0 at index 0, so its
                    // time is t0.
                    amplitudeMax = 0;
                    int indexTof = 0;
                    for (int i = 0; i < signal.length; i++) {
                        final double absAmplitude = Math.abs(signal[i]);
                        if (absAmplitude > amplitudeMax) {
                            amplitudeMax = absAmplitude;
                            indexTof = i;
                        }
                    }
                    final double t0 = getTpsMin();
                    final double dt = getDt();
                    // The peak time is the sample index scaled by the time step, for example t0 =
                    // 10, dt = 0.5 and index 4 give 12.
                    tof = t0 + indexTof * dt;
                } else {
                    // With no signals, computeAbsMaxTir falls through to its peak branch and
                    // returns the absolute value of internalComputeMaxTirFromPeak, and
                    // computeTpsMaxTir uses internalComputeTpsMaxTirFromPeak.
                    amplitudeMax = computeAbsMaxTir(numLig, numRaf, numSeq, numTir);
                    tof = computeTpsMaxTir(numLig, numRaf, numSeq, numTir);
                }
                // Stores both values in one locked step, so the amplitude and time caches stay in
                // step for this slot.
                fillCacheAmpMaxTof(numLig, numRaf, numSeq, numTir, iTir, iSeq, iLig, iRaf, amplitudeMax, tof);
            }
        } else {
            // Without the cache only the amplitude is computed, and nothing is stored.
            amplitudeMax = computeAbsMaxTir(numLig, numRaf, numSeq, numTir);
        }
        return amplitudeMax;
    }

    
    /**
     * Same lookup and fill as getAbsMaxTir, but the miss test is made on the time cache. After a
     * miss it also stores the amplitude found during the same scan.
     */
    @Override
    public double getTpsMaxTir(final int numLig, final int numRaf, final int numSeq, final int numTir) throws InterruptedException {
        double tof = Double.NaN;
        if (useCache) {
            final int iTir = numTir - gridPart.getFirstTirNum();
            final int iSeq = numSeq - gridPart.getFirstSequenceNum();
            final int iLig = numLig - gridPart.getFirstLigneNum();
            final int iRaf = numRaf - gridPart.getFirstRafaleNum(numLig);

            synchronized (this) {
            	if (closed) {
                    throw new InterruptedException();
            	}
            	
                final double[][][][] tpsMaxTir = refTpsMaxTir.get();
                if (tpsMaxTir != null && tpsMaxTir[iTir] != null && tpsMaxTir[iTir][iSeq] != null && tpsMaxTir[iTir][iSeq][iLig] != null) {
                    tof = tpsMaxTir[iTir][iSeq][iLig][iRaf];
                }
            }
            if (Double.isNaN(tof)) {
                // Every absolute value is at least 0, so the first sample always beats this start.
                // For a non-empty signal the scan therefore yields the same amplitude and index as
                // getAbsMaxTir.
                double amplitudeMax = -Double.MAX_VALUE;
                if (hasSignals()) {
                    final double[] signal = getSignal(numLig, numRaf, numSeq, numTir).getRe();
                    int indexTof = 0;
                    for (int i = 0; i < signal.length; i++) {
                        final double absAmplitude = Math.abs(signal[i]);
                        if (absAmplitude > amplitudeMax) {
                            amplitudeMax = absAmplitude;
                            indexTof = i;
                        }
                    }
                    final double t0 = getTpsMin();
                    final double dt = getDt();
                    tof = t0 + indexTof * dt;
                } else {
                    amplitudeMax = computeAbsMaxTir(numLig, numRaf, numSeq, numTir);
                    tof = computeTpsMaxTir(numLig, numRaf, numSeq, numTir);
                }
                fillCacheAmpMaxTof(numLig, numRaf, numSeq, numTir, iTir, iSeq, iLig, iRaf, amplitudeMax, tof);
            }
        } else {
            tof = computeTpsMaxTir(numLig, numRaf, numSeq, numTir);
        }

        return tof;
    }


    /**
     * Creates any missing level of both caches, sizing each level from the grid, and then writes
     * the two values. Each new leaf row is sized by getNbRafale(numLig) and filled with NaN, so
     * its other slots still read as misses. Both writes happen in a single lock hold, which fails
     * with InterruptedException once closed.
     */
    private void fillCacheAmpMaxTof(final int numLig, final int numRaf, final int numSeq, final int numTir, final int iTir, final int iSeq, final int iLig, final int iRaf,
            final double amplitudeMax, final double tof) throws InterruptedException {
        synchronized (this) {
        	if (closed) {
                throw new InterruptedException();
        	}
        	

        	double[][][][] maxTir = refMaxTir.get();
        	// A null here means the cache was never built or was cleared by the collector. A fresh
        	// top level goes into a new soft reference, and earlier entries are recomputed on
        	// demand.
        	if (maxTir == null) {
        		int nbTir = gridPart.getNbTir();
        		maxTir = new double[nbTir][][][];
        		refMaxTir = new SoftReference<double[][][][]>(maxTir);
        	}
        	if (maxTir[iTir] == null) {
        		int nbSeq = gridPart.getNbSequence();
        		maxTir[iTir] = new double[nbSeq][][];
        	}
        	if (maxTir[iTir][iSeq] == null) {
        		int nbLig = gridPart.getNbLigne();
        		maxTir[iTir][iSeq] = new double[nbLig][];
        	}
        	if (maxTir[iTir][iSeq][iLig] == null) {
        		int nbRaf = gridPart.getNbRafale(numLig);
        		double[] newArray = new double[nbRaf];
        		// NaN, not the default 0, marks the slots of this row that nobody has filled yet.
        		Arrays.fill(newArray, Double.NaN);
        		maxTir[iTir][iSeq][iLig] = newArray;
        	}
        	maxTir[iTir][iSeq][iLig][iRaf] = amplitudeMax;
        	
        	double[][][][] tpsMaxTir = refTpsMaxTir.get();
        	if (tpsMaxTir == null) {
        		int nbTir = gridPart.getNbTir();
        		tpsMaxTir = new double[nbTir][][][];
        		refTpsMaxTir = new SoftReference<double[][][][]>(tpsMaxTir);
        	}
        	if (tpsMaxTir[iTir] == null) {
        		int nbSeq = gridPart.getNbSequence();
        		tpsMaxTir[iTir] = new double[nbSeq][][];
        	}
        	if (tpsMaxTir[iTir][iSeq] == null) {
        		int nbLig = gridPart.getNbLigne();
        		tpsMaxTir[iTir][iSeq] = new double[nbLig][];
        	}
        	if (tpsMaxTir[iTir][iSeq][iLig] == null) {
        		int nbRaf = gridPart.getNbRafale(numLig);
        		double[] newArray = new double[nbRaf];
        		Arrays.fill(newArray, Double.NaN);
        		tpsMaxTir[iTir][iSeq][iLig] = newArray;
        	}
        	tpsMaxTir[iTir][iSeq][iLig][iRaf] = tof;    
        }
    }

    

    /**
     * A hit returns the stored value. A miss fills the whole tir-by-channel block for this line,
     * rafale and sequence through updateVoiCache, then reads the answer from the arrays it
     * returns, whose slot 0 holds amplitudes.
     */
    @Override
    public final double getMaxVoie(final int numLig, final int numRaf, final int numSeq, final int numTir, final int numVoi) throws InterruptedException {
        double maxVoiValue = Double.NaN;

        if (useCache) {
            final int iLig = numLig - gridPart.getFirstLigneNum();
            final int iRaf = numRaf - gridPart.getFirstRafaleNum(numLig);
            final int iSeq = numSeq - gridPart.getFirstSequenceNum();
            final int iTir = numTir - gridPart.getFirstTirNum();

            synchronized (this) {
            	if (closed) {
                    throw new InterruptedException();
            	}
            	
                final double[][][][][] maxVoi = refMaxVoi.get();
                // The presence check stops at the sequence level because updateVoiCache installs
                // the full [iTir][voi] block for a sequence at once. A non-null sequence level
                // therefore holds every tir row.
                if (maxVoi != null && maxVoi[iLig] != null && maxVoi[iLig][iRaf] != null && maxVoi[iLig][iRaf][iSeq] != null) {
                    maxVoiValue = maxVoi[iLig][iRaf][iSeq][iTir][numVoi];
                }
            }
            if (Double.isNaN(maxVoiValue)) {
                final double[][][][][][] dataMaxVoi = updateVoiCache(numLig, numRaf, numSeq);
                return dataMaxVoi[0][iLig][iRaf][iSeq][iTir][numVoi];
            }
        } else {
            maxVoiValue = computeAbsMaxVoi(numLig, numRaf, numSeq, numTir, numVoi);
        }
        return maxVoiValue;
    }

	/**
	 * Mirrors getMaxVoie for peak times, taking slot 1 of updateVoiCache's result. A hit returns
	 * the stored value without any NaN test.
	 */
	@Override
	public final double getTpsMaxVoie(final int numLig, final int numRaf, final int numSeq, final int numTir, final int numVoi) throws InterruptedException {
		if (useCache) {
			final int iLig = numLig - gridPart.getFirstLigneNum();
			final int iRaf = numRaf - gridPart.getFirstRafaleNum(numLig);
			final int iSeq = numSeq - gridPart.getFirstSequenceNum();
			final int iTir = numTir - gridPart.getFirstTirNum();
			
			synchronized (this) {
            	if (closed) {
                    throw new InterruptedException();
            	}
            	
				final double[][][][][] tpsMaxVoi = refTpsMaxVoi.get();
				if (tpsMaxVoi != null && tpsMaxVoi[iLig] != null && tpsMaxVoi[iLig][iRaf] != null && tpsMaxVoi[iLig][iRaf][iSeq] != null) {
					return tpsMaxVoi[iLig][iRaf][iSeq][iTir][numVoi];
				}
			}
			final double[][][][][][] dataMaxVoi = updateVoiCache(numLig, numRaf, numSeq);
			return dataMaxVoi[1][iLig][iRaf][iSeq][iTir][numVoi];
		} else {
			return computeTpsMaxVoi(numLig, numRaf, numSeq, numTir, numVoi);
		}
	}
    
    
    /**
     * After fetching the summed signal, the first non-empty one sets the polarity, provided
     * hasSommes() holds. A negative sample sets TRUE; otherwise a positive sample, as judged by
     * hasStrictPositivesValues, sets FALSE. A signal with neither leaves the field null, so the
     * next signal tries again.
     */
    @Override
    public final Signal getSignal(final int numLig, final int numRaf, final int numSeq, final int numTir) throws InterruptedException {
        final Signal signal = internalGetSignal(numLig, numRaf, numSeq, numTir);
        if (null == isAlternativeWaves && signal.getLength() > 0 && hasSommes()) {
            final double[] re = signal.getRe();
            if (hasStrictNegativesValues(re)) {
                isAlternativeWaves = Boolean.TRUE;
            } else if (hasStrictPositivesValues((re))){
                isAlternativeWaves = Boolean.FALSE;
            }
        }
        return signal;
    }

    /**
     * With a signal cache, a defined entry is converted using getTpsMin and getNbEch. An undefined
     * entry becomes a zero-filled signal of getNbEch samples starting at getTpsMin with step getDt
     * and no imaginary part. Without a signal cache, computeSignal is used.
     */
    private Signal internalGetSignal(final int numLig, final int numRaf, final int numSeq, final int numTir) throws InterruptedException {
        Signal res;
        if (cacheSignal != null) { 
            final ISignal mutableSignal = cacheSignal.getSignal(numLig, numRaf, numSeq, numTir);
            if (mutableSignal.isDefined()) {
                res = TdsTools.convertToSignal(mutableSignal, getTpsMin(), getNbEch());
            } else {
                final double t0 = getTpsMin();
                final double dt = getDt();
                final double[] re = new double[getNbEch()];
                final double[] im = null;
                res = new Signal(t0, dt, re, im);
            }
        } else {
            // Utilise le service si toutes les données en entrée ne sont pas dans un cache.
            res = computeSignal(numLig, numRaf, numSeq, numTir);
        }
        return res;
    }

    
    /**
     * Channel signals never come from the signal cache. Polarity is set here only when hasVoies()
     * holds, with the same rules as getSignal.
     */
    @Override
    public final Signal getSignalVoie(final int numLig, final int numRaf, final int numSeq, final int numTir, final int numVoi) throws InterruptedException {
        final Signal signal = computeSignalVoie(numLig, numRaf, numSeq, numTir, numVoi);
        if (null == isAlternativeWaves && signal.getLength() > 0 && hasVoies()) {
            final double[] re = signal.getRe();
            if (hasStrictNegativesValues(re)) {
                isAlternativeWaves = Boolean.TRUE;
            } else if (hasStrictPositivesValues((re))){
                isAlternativeWaves = Boolean.FALSE;
            }
        }
        return signal;
    }
    

    /**
     * Returns true at the first sample below zero. An empty array gives false, and NaN samples
     * never count because NaN compares false.
     */
    private static boolean hasStrictNegativesValues(final double[] tab) {
        boolean res = false;
        for (int i = 0; i < tab.length; i++) {
            if (tab[i] < 0) {
                res = true;
                break;
            }
        }
        return res;
    }

    /**
     * Makes two passes. It looks for positive samples only when at least one sample differs from
     * 1, so [1, 1, 1] gives false, [1, 0.5] gives true, [0, 0] gives false and an empty array
     * gives false.
     */
    private static boolean hasStrictPositivesValues(final double[] tab) {
        boolean res = false;
        boolean signalValid = false;
        for (int i = 0; i < tab.length; i++) {
            if (tab[i] != 1) {
                signalValid = true;
                break;
            }
        }

        if (signalValid) {
            for (int i = 0; i < tab.length; i++) {
                if (tab[i] > 0) {
                    res = true;
                    break;
                }
            }
        }
        return res;
    }

    /**
     * Calcul le signal recherché, cas normal.
     * 
     * @param numLig
     *            numéro de ligne.
     * @param numRaf
     *            numéro de rafale.
     * @param numSeq
     *            numéro de sequence.
     * @param numTir
     *            numéro de tir.
     * @return le signal recherché.
     * @throws InterruptedException
     *             si le thread est interrompu.
     */
    protected abstract Signal computeSignal(final int numLig, final int numRaf, final int numSeq, final int numTir) throws InterruptedException;
    
    /**
     * Calcul le signal voie recherché, cas normal.
     * 
     * @param numLig
     *            numéro de ligne.
     * @param numRaf
     *            numéro de rafale.
     * @param numSeq
     *            numéro de sequence.
     * @param numTir
     *            numéro de tir.
     * @param numVoi
     *            numéro de voie.
     * @return le signal voie recherché.
     * @throws InterruptedException
     *             si le thread est interrompu.
     */
    protected abstract Signal computeSignalVoie(final int numLig, final int numRaf, final int numSeq, final int numTir, final int numVoi) throws InterruptedException;
    
    /**
     * Calcul l'amplitude maximale d'un tir, cas normal.
     * 
     * @param numLig
     *            numéro de ligne.
     * @param numRaf
     *            numéro de rafale.
     * @param numSeq
     *            numéro de sequence.
     * @param numTir
     *            numéro de tir.
     * @return l'amplitude maximale d'un tir.
     * @throws InterruptedException
     *             si le thread est interrompu.
     */
    protected double computeAbsMaxTir(final int numLig, final int numRaf, final int numSeq, final int numTir) throws InterruptedException {
        // The signal path delegates to SignalUtil.computeAbsAmpMax. The peak path takes the
        // absolute value of the subclass result, so both paths return a magnitude.
        double res;
        if (hasSignals()) {
            final double[] signal = getSignal(numLig, numRaf, numSeq, numTir).getRe();
            res = SignalUtil.computeAbsAmpMax(signal);
        } else {
            // Sinon, calcul depuis les pics.
            res = Math.abs(internalComputeMaxTirFromPeak(numLig, numRaf, numSeq, numTir));
        }
        return res;
    }

    /**
     * Calcul l'instant où apparait l'amplitude maximale d'un tir, cas normal.
     * 
     * @param numLig
     *            numéro de ligne.
     * @param numRaf
     *            numéro de rafale.
     * @param numSeq
     *            numéro de sequence.
     * @param numTir
     *            numéro de tir.
     * @return l'instant où apparait l'amplitude maximale d'un tir.
     * @throws InterruptedException
     *             si le thread est interrompu.
     */
    protected double computeTpsMaxTir(final int numLig, final int numRaf, final int numSeq, final int numTir) throws InterruptedException {
        // Uses the same t0 and dt as the scans in the getters, so both ways of finding the peak
        // time share one time base.
        double res;
        if (hasSignals()) {
            final double[] signal = getSignal(numLig, numRaf, numSeq, numTir).getRe();
            final double t0 = getTpsMin();
            final double dt = getDt();
            res = SignalUtil.computeAbsTof(signal, t0, dt);
        } else {
            res = internalComputeTpsMaxTirFromPeak(numLig, numRaf, numSeq, numTir);
        }
        return res;
    }

    /**
     * Calcul l'amplitude max, à partir uniquement des pics.
     * 
     * @param numLig
     *            numéro de ligne.
     * @param numRaf
     *            numéro de rafale.
     * @param numSeq
     *            numéro de sequence.
     * @param numTir
     *            numéro de tir.
     * @return l'amplitude max.
     * @throws InterruptedException
     */
    protected abstract double internalComputeMaxTirFromPeak(final int numLig, final int numRaf, final int numSeq, final int numTir) throws InterruptedException;

    /**
     * Calcul l'instant de max, à partir uniquement des pics.
     * 
     * @param numLig
     *            numéro de ligne.
     * @param numRaf
     *            numéro de rafale.
     * @param numSeq
     *            numéro de sequence.
     * @param numTir
     *            numéro de tir.
     * @return l'instant de max.
     * @throws InterruptedException
     */
    protected abstract double internalComputeTpsMaxTirFromPeak(final int numLig, final int numRaf, final int numSeq, final int numTir) throws InterruptedException;

    /**
     * Calcul l'amplitude max d'une voie, à partir du signal voie.
     * 
     * @param numLig
     *            numéro de ligne.
     * @param numRaf
     *            numéro de rafale.
     * @param numSeq
     *            numéro de sequence.
     * @param numTir
     *            numéro de tir.
     * @param numVoi
     *            numéro de la voie.
     * @return l'amplitude max.
     * @throws InterruptedException
     */
    protected double computeAbsMaxVoi(final int numLig, final int numRaf, final int numSeq, final int numTir, final int numVoi) throws InterruptedException {
        // Computes the channel signal fresh on each call, which also gives getSignalVoie a chance
        // to set the polarity.
        final double[] signal = getSignalVoie(numLig, numRaf, numSeq, numTir, numVoi).getRe();
        return SignalUtil.computeAbsAmpMax(signal);
    }
    
    /**
     * Calcul l'instant de max voie.
     * 
     * @param numLig
     *            numéro de ligne.
     * @param numRaf
     *            numéro de rafale.
     * @param numSeq
     *            numéro de sequence.
     * @param numTir
     *            numéro de tir.
     * @param numVoi
     *            numéro de la voie.
     * @return l'instant de max voie du signal voie.
     * @throws InterruptedException
     */
    protected double computeTpsMaxVoi(final int numLig, final int numRaf, final int numSeq, final int numTir, final int numVoi) throws InterruptedException {
    	// Measures the peak time on the same time base, getTpsMin and getDt, as the summed-signal
    	// methods.
    	final double[] signal = getSignalVoie(numLig, numRaf, numSeq, numTir, numVoi).getRe();
    	final double t0 = getTpsMin();
        final double dt = getDt();
    	return SignalUtil.computeAbsTof(signal, t0, dt);
    }
    
    
    /**
     * Fourni la grille associée à cette partie de classe.
     * 
     * @return grille associée.
     */
    protected final IIbstGridPart getGrid() {
        // Gives subclasses the same grid that every cache index here is derived from, so their
        // numbering stays consistent.
        return gridPart;
    }

    /**
     * Met à jour les caches des données voies.
     * 
     * @param numLig
     *            numéro de ligne.
     * @param numRaf
     *            numéro de rafale.
     * @param numSeq
     *            numéro de sequence.
     * @return un tableau contenant : le cache des données MaxVoi et TpsMaxVoi
     * @throws InterruptedException
     */
    private double[][][][][][] updateVoiCache(final int numLig, final int numRaf, final int numSeq) throws InterruptedException  {
    	// Computes, for one line, rafale and sequence, the peak amplitude and time of every
    	// channel of every tir in the grid, before taking any lock. Tir numbers run from
    	// getFirstTirNum, and row lengths follow getNbVoies, so rows may differ in length.
    	final int nbTir = gridPart.getNbTir();
    	final double t0 = getTpsMin();
        final double dt = getDt();
    	final double[][] tmpMaxVoi = new double[nbTir][];
    	final double[][] tmpTpsMaxVoi = new double[nbTir][];
    	int startTir = gridPart.getFirstTirNum();
        // One holder is reused for all channels. Its two values are copied into the temporary rows
        // right away, so each call to computeAbsAmpMaxTof can overwrite it safely.
        MutableAmpMaxTofData ampMaxTofData = new MutableAmpMaxTofData();
    	for (int i = 0; i < nbTir; i++) {
		    int nbVoi = getNbVoies(numLig, numRaf, numSeq, i+startTir);
		    tmpMaxVoi[i] = new double[nbVoi];
		    tmpTpsMaxVoi[i] = new double[nbVoi];
		    
		    for (int j = 0; j < nbVoi; j++) {
        		double[] signal = getSignalVoie(numLig, numRaf, numSeq, i+startTir, j).getRe();
        		SignalUtil.computeAbsAmpMaxTof(signal, t0, dt, ampMaxTofData);
				tmpMaxVoi[i][j] = ampMaxTofData.getAmplitudeMax();
				tmpTpsMaxVoi[i][j] = ampMaxTofData.getTof();
        	}
		}
    	
		// Index offsets and level sizes are read before locking, so only allocation and
		// installation happen under the lock.
		final int iLig = numLig - gridPart.getFirstLigneNum();
		final int iRaf = numRaf - gridPart.getFirstRafaleNum(numLig);
		final int iSeq = numSeq - gridPart.getFirstSequenceNum();
		final int nbLig = gridPart.getNbLigne();
		final int nbRaf = gridPart.getNbRafale(numLig);
		final int nbSeq = gridPart.getNbSequence();
		
		double[][][][][][] dataVoi;
		// A sequence block is installed only when its slot is still empty. If another thread got
		// there first, its block is kept and this one is dropped. The result holds the whole
		// installed caches, with slot 0 for amplitudes and slot 1 for times, and the caller
		// indexes into them.
		synchronized (this) {
			dataVoi = new double[2][][][][][];
			if (closed) {
				throw new InterruptedException();
			}

			double[][][][][] maxVoi = refMaxVoi.get();
			// Rebuilds the top level if it was never built or was cleared by the collector. Other
			// lines then read as misses again.
			if (maxVoi == null) {
				maxVoi = new double[nbLig][][][][];
				refMaxVoi = new SoftReference<double[][][][][]>(maxVoi);
			}
			if (maxVoi[iLig] == null) {
				maxVoi[iLig] = new double[nbRaf][][][];
			}
			if (maxVoi[iLig][iRaf] == null) {
				maxVoi[iLig][iRaf] = new double[nbSeq][][];
			}
			if (maxVoi[iLig][iRaf][iSeq] == null) {
				maxVoi[iLig][iRaf][iSeq] = tmpMaxVoi;
			}

			double[][][][][] tpsMaxVoi = refTpsMaxVoi.get();
			if (tpsMaxVoi == null) {
				tpsMaxVoi = new double[nbLig][][][][];
				refTpsMaxVoi = new SoftReference<double[][][][][]>(tpsMaxVoi);
			}
			if (tpsMaxVoi[iLig] == null) {
				tpsMaxVoi[iLig] = new double[nbRaf][][][];
			}
			if (tpsMaxVoi[iLig][iRaf] == null) {
				tpsMaxVoi[iLig][iRaf] = new double[nbSeq][][];
			}
			if (tpsMaxVoi[iLig][iRaf][iSeq] == null) {
				tpsMaxVoi[iLig][iRaf][iSeq] = tmpTpsMaxVoi;
			}
			dataVoi[0] = maxVoi;
			dataVoi[1] = tpsMaxVoi;
		}

		return dataVoi;
	}

    /**
     * Builds each file name as repository/prefix plus a fixed suffix, for example prefix "run1_"
     * gives run1_maxTir.dat. All five caches are replaced wholesale under the lock, so entries
     * computed earlier are dropped. A missing or non-version-7 file leaves that cache empty.
     */
    @Override
    public void loadFrom(final File repository, final String prefix) throws IOException {
        if (useCache) {
            final File maxTirFile    = new File(repository, prefix + "maxTir.dat");
            final File tpsMaxTirFile = new File(repository, prefix + "tpsMaxTir.dat");
            final File tpsEvtSyncFile = new File(repository, prefix + "tpsEvtSync.dat");
            final File maxVoiFile    = new File(repository, prefix + "maxVoi.dat");
            final File tpsMaxVoiFile = new File(repository, prefix + "tpsMaxVoi.dat");
            
            synchronized (this) {
                final double[][][][] maxTir    = internalLoadCacheFrom(maxTirFile);
                final double[][][][] tpsMaxTir = internalLoadCacheFrom(tpsMaxTirFile);
                final double[][][][] tpsEvtSync = internalLoadCacheFrom(tpsEvtSyncFile);
                
                final double[][][][][] maxVoi    = internalLoadChannelCacheFrom(maxVoiFile);
                final double[][][][][] tpsMaxVoi = internalLoadChannelCacheFrom(tpsMaxVoiFile);
                
                refMaxTir    = new SoftReference<double[][][][]>(maxTir);
                refTpsMaxTir = new SoftReference<double[][][][]>(tpsMaxTir);
                refTpsEvtSync = new SoftReference<double[][][][]>(tpsEvtSync);
                refMaxVoi    = new SoftReference<double[][][][][]>(maxVoi);
                refTpsMaxVoi    = new SoftReference<double[][][][][]>(tpsMaxVoi);
            }
        }
    }

    /**
     * Writes each cache as it stands, under the lock so no getter changes the arrays mid-write. A
     * cache that is null, never built or cleared, is skipped, and any existing file for it keeps
     * its old content.
     */
    @Override
    public void saveTo(final File repository, final String prefix) throws IOException {
        if (useCache) {
            final File maxTirFile    = new File(repository, prefix + "maxTir.dat");
            final File tpsMaxTirFile = new File(repository, prefix + "tpsMaxTir.dat");
            final File tpsEvtSyncFile = new File(repository, prefix + "tpsEvtSync.dat");
            final File maxVoiFile    = new File(repository, prefix + "maxVoi.dat");
            final File tpsMaxVoiFile = new File(repository, prefix + "tpsMaxVoi.dat");

            synchronized (this) {
                final double[][][][] maxTir    = refMaxTir.get();
                final double[][][][] tpsMaxTir = refTpsMaxTir.get();
                final double[][][][] tpsEvtSync = refTpsEvtSync.get();
                final double[][][][][] maxVoi    = refMaxVoi.get();
                final double[][][][][] tpsMaxVoi = refTpsMaxVoi.get();
                internalSaveCacheTo(maxTir, maxTirFile);
                internalSaveCacheTo(tpsMaxTir, tpsMaxTirFile);
                internalSaveCacheTo(tpsEvtSync, tpsEvtSyncFile);
                internalSaveCacheTo(maxVoi, maxVoiFile);
                internalSaveCacheTo(tpsMaxVoi, tpsMaxVoiFile);
            }           
        }
    }
    
    /**
     * The file layout is a version int and then nbLig, nbSeq and nbTir. Next comes one rafale
     * count per line, then three bitsets marking non-null tir, tir+seq and tir+seq+lig levels,
     * then the doubles of every marked leaf row.
     */
    private static double[][][][] internalLoadCacheFrom(final File cacheFile) throws IOException {
        if (!cacheFile.exists()) {
            return null;
        }
        
        double[][][][] data = null;
        FileInputStream fis = null;
        fis = new FileInputStream(cacheFile);
        FileChannel readerChannel = fis.getChannel();
        try {
	        // The whole file is read into one direct buffer in the platform's native byte order,
	        // the same order the writer uses.
	        ByteBuffer champ = ByteBuffer.allocateDirect((int) readerChannel.size());
	        champ.order(ByteOrder.nativeOrder());
	        readerChannel.read(champ);
	        // Flipping sets the limit to the bytes read and rewinds to 0, so the getters below
	        // start at the version int.
	        champ.flip();
	        final int version = champ.getInt();
	        if (version == VERSION_7) {
	            final int nbLig = champ.getInt();
	            final int nbSeq = champ.getInt();
	            final int nbTir = champ.getInt();
	            
	            final int[] tabNbRaf = new int[nbLig];
	            for (int numLig = 0; numLig < nbLig; numLig++) {
	                final int nbRaf = champ.getInt();
	                tabNbRaf[numLig] = nbRaf;
	            }
	
	            // The three bitsets must be read in the writer's order: tir, then tir+seq, then
	            // tir+seq+lig.
	            final BitSet bitSetTirInit = readBitSet(champ);
	            final BitSet bitSetSeqInit = readBitSet(champ);
	            final BitSet bitSetLigInit = readBitSet(champ);
	
	            data = new double[nbTir][][][];
	            for (int numTir = 0; numTir < nbTir; numTir++) {
	                if (bitSetTirInit.get(numTir)) {
	                    data[numTir] = new double[nbSeq][][];
	                    for (int numSeq = 0; numSeq < nbSeq; numSeq++) {
	                        // Flattens tir and sequence into one bit index, for example nbSeq 3,
	                        // numTir 2 and numSeq 1 give 7.
	                        final int indSeq = numTir * nbSeq + numSeq;
	                        if (bitSetSeqInit.get(indSeq)) {
	                            data[numTir][numSeq] = new double[nbLig][];
	                            for (int numLig = 0; numLig < nbLig; numLig++) {
	                                // Extends the flat index with the line, for example indSeq 7,
	                                // nbLig 4 and numLig 2 give 30.
	                                final int indLig = indSeq * nbLig + numLig;
	                                if (bitSetLigInit.get(indLig)) {
	                                    final int nbRaf = tabNbRaf[numLig];
	                                    data[numTir][numSeq][numLig] = new double[nbRaf];
	                                    // Exactly nbRaf doubles per marked row, in tir, sequence,
	                                    // line order. NaN slots written by the writer come back as
	                                    // NaN, so they stay misses.
	                                    for (int numRaf = 0; numRaf < nbRaf; numRaf++) {
	                                        final double value = champ.getDouble();
	                                        data[numTir][numSeq][numLig][numRaf] = value;
	                                    }
	                                }
	                            }
	                        }
	                    }
	                }
	            }
	        }
	        // Closing here and nulling the variables keeps the finally block from closing twice.
	        // The finally block then closes only when an exception left them open.
	        readerChannel.close();
	        fis.close();
	        readerChannel = null;
	        fis = null;
        } finally {
	    	if (null != readerChannel) {
	    		readerChannel.close();
	    	}
	        if (null != fis) {
	        	fis.close();
	        }
        }    
        return data;
    }
    
    /**
     * The channel-cache file layout is a version int and then nbLig, nbSeq and nbTir. For each
     * line come its rafale count and then, for every rafale, sequence and tir, a pair of ints
     * (channel count, cached flag). After that come the channel values of every flagged entry.
     */
    private static double[][][][][] internalLoadChannelCacheFrom(final File cacheFile) throws IOException {
    	if (!cacheFile.exists()) {
            return null;
        }
        
        double[][][][][] data = null;
        FileInputStream fis = null;
        fis = new FileInputStream(cacheFile);
        FileChannel readerChannel = fis.getChannel();
    	try {
	        ByteBuffer champ = ByteBuffer.allocateDirect((int) readerChannel.size());
	        champ.order(ByteOrder.nativeOrder());
	        readerChannel.read(champ);
	        champ.flip();
	        final int version = champ.getInt();
	        if (version == VERSION_7) {
	        	final int nbLig = champ.getInt();
	            final int nbSeq = champ.getInt();
	            final int nbTir = champ.getInt();
	            
	        	// Per entry, tabInit holds the cached flag and tabVoi holds the channel count.
	        	// Both are sized by the per-line rafale count read just below.
	        	final int[][][][]  tabInit = new int[nbLig][][][];
		        final int[][][][]  tabVoi  = new int[nbLig][][][];
		
		        // Lecture des informations sur la capacité du cache.
		        for (int numLig = 0; numLig < nbLig; numLig++) {
		        	final int nbRaf = champ.getInt();
		        	tabInit[numLig] = new int[nbRaf][nbSeq][nbTir];
		        	tabVoi[numLig] = new int[nbRaf][nbSeq][nbTir];
		            for (int numRaf = 0; numRaf < nbRaf; numRaf++) {
		                for (int numSeq = 0; numSeq < nbSeq; numSeq++) {
		                	final int[] buf = tabInit[numLig][numRaf][numSeq];
		                	final int[] bufVoi = tabVoi[numLig][numRaf][numSeq];
		                	for (int numTir = 0; numTir < nbTir; numTir++) {
		                		// The channel count comes before the flag, matching the writer's
		                		// putInt order.
		                		bufVoi[numTir] = champ.getInt();
		                		buf[numTir] = champ.getInt();
		                	}
		                 }
		            }
		        }
		        
		      	// Levels are allocated only when one of their entries is flagged. Untouched lines,
		      	// rafales or sequences stay null, which getMaxVoie and getTpsMaxVoie treat as
		      	// misses.
		      	data = new double[nbLig][][][][];
	        	final int maxLig = tabInit.length;
	            for (int numLig = 0; numLig < maxLig; numLig++) {
	                final int maxRaf = tabInit[numLig].length;
	                for (int numRaf = 0; numRaf < maxRaf; numRaf++) {
	                    final int maxSeq = tabInit[numLig][numRaf].length;
	                    for (int numSeq = 0; numSeq < maxSeq; numSeq++) {
	                        int numTir = 0;
	                        final int maxTir = tabInit[numLig][numRaf][numTir].length;
	                        for (; numTir < maxTir; numTir++) {
	                            // A flag of 1 means the next nbVoi doubles in the buffer belong to
	                            // this entry. Any other value consumes no doubles.
	                            if (tabInit[numLig][numRaf][numSeq][numTir] == 1) {                  
	                            	final int nbVoi = tabVoi[numLig][numRaf][numSeq][numTir];
	                            	
	                            	final double[] cache = new double[nbVoi];
	                            	final int maxVoi = nbVoi;
	                            	for (int numVoi = 0; numVoi < maxVoi; numVoi++) {
	                                    cache[numVoi] = champ.getDouble();
	                                }
	                            	
	                                if (data[numLig] == null) {
	                                    data[numLig] = new double[tabInit[numLig].length][][][];
	                                }
	                                if (data[numLig][numRaf] == null) {
	                                    data[numLig][numRaf] = new double[nbSeq][][];
	                                }
	                                if (data[numLig][numRaf][numSeq] == null) {
	                                    data[numLig][numRaf][numSeq] = new double[nbTir][];
	                                }
	                                
	                                if (data[numLig][numRaf][numSeq][numTir] == null) {
	                                    data[numLig][numRaf][numSeq][numTir] = cache;
	                                }
	                            }
	                        }
	                    }
	                }
	            }
	        }
	        readerChannel.close();
	        fis.close();
	        readerChannel = null;
	        fis = null;
        } finally {
        	if (null != readerChannel) {
        		readerChannel.close();
        	}
	        if (null != fis) {
	        	fis.close();
        	}
        }
        return data;
    }

     
    /**
     * Binds the static writer to this instance's grid.
     */
    private void internalSaveCacheTo(final double[][][][] tab, final File file) throws IOException {
        internalSaveCacheTo(tab, gridPart, file);
    }
    
    /**
     * Writes the summed-signal cache in the layout internalLoadCacheFrom reads. Counts come from
     * the grid, not from the arrays, and cacheSize counts one double per rafale of every non-null
     * leaf row.
     */
    private static void internalSaveCacheTo(final double[][][][] tab, final IIbstGridPart gridPart, final File file) throws IOException {
        if (tab == null) {
            return;
        }

        FileChannel writerChannel = null;
        FileOutputStream fos = null;
        try {
            final int version = VERSION_7;
            final int nbTir = gridPart.getNbTir();
            final int nbSeq = gridPart.getNbSequence();
            final int nbLig = gridPart.getNbLigne();
            final int firstLig = gridPart.getFirstLigneNum();

            final int[] tabNbRaf = new int[nbLig];
            for (int numLig = 0; numLig < nbLig; numLig++) {
                final int nbRaf = gridPart.getNbRafale(firstLig + numLig);
                tabNbRaf[numLig] = nbRaf;
            }
            // Bit positions follow the same flattening as the loader: tir, then tir*nbSeq+seq,
            // then (tir*nbSeq+seq)*nbLig+lig.
            final BitSet bitSetTirInit = new BitSet(nbTir);
            final BitSet bitSetSeqInit = new BitSet(nbTir * nbSeq);
            final BitSet bitSetLigInit = new BitSet(nbTir * nbSeq * nbLig);

            int cacheSize = 0;
            for (int numTir = 0; numTir < nbTir; numTir++) {
                if (tab[numTir] != null) {
                    bitSetTirInit.set(numTir);
                    for (int numSeq = 0; numSeq < nbSeq; numSeq++) {
                        if (tab[numTir][numSeq] != null) {
                            final int indSeq = numTir * nbSeq + numSeq;
                            bitSetSeqInit.set(indSeq);
                            for (int numLig = 0; numLig < nbLig; numLig++) {
                                if (tab[numTir][numSeq][numLig] != null) {
                                    final int indLig = indSeq * nbLig + numLig;
                                    bitSetLigInit.set(indLig);
                                    cacheSize += tabNbRaf[numLig];
                                }
                            }
                        }
                    }
                }
            }
            // BitSet.toByteArray drops trailing zero bytes, so each array is written after its own
            // length for the reader to consume exactly that many bytes.
            final byte[] byteArrayTirInit = bitSetTirInit.toByteArray();
            final byte[] byteArraySeqInit = bitSetSeqInit.toByteArray();
            final byte[] byteArrayLigInit = bitSetLigInit.toByteArray();

            // 32 bits/4-octets pour les entiers, 64 bits/8-octets pour les réels.
            final int sizeInByte = (4 /* version, nbLig, nbSeq et nbTir */ + tabNbRaf.length
                    + 1 /* taille du byteArrayTirInit */
                    + 1 /* taille du byteArraySeqInit */
                    + 1 /* taille du byteArrayLigInit */) * 4 + byteArrayTirInit.length + byteArraySeqInit.length + byteArrayLigInit.length + cacheSize * 8;
            // The buffer size is exact, for example nbLig 2, bitset byte arrays of 1, 1 and 2
            // bytes, and 10 cached doubles give (4+2+3)*4 + 4 + 80 = 120 bytes.
            final ByteBuffer bb = ByteBuffer.allocateDirect(sizeInByte);
            bb.order(ByteOrder.nativeOrder());

            bb.putInt(version);
            bb.putInt(nbLig);
            bb.putInt(nbSeq);
            bb.putInt(nbTir);
            for (int numLig = 0; numLig < nbLig; numLig++) {
                final int nbRaf = tabNbRaf[numLig];
                bb.putInt(nbRaf);
            }

            bb.putInt(byteArrayTirInit.length);
            bb.put(byteArrayTirInit);
            bb.putInt(byteArraySeqInit.length);
            bb.put(byteArraySeqInit);
            bb.putInt(byteArrayLigInit.length);
            bb.put(byteArrayLigInit);

            // Doubles are written in the same tir, sequence, line, rafale order the loader reads.
            // Whole rows are written, including their NaN slots.
            for (int numTir = 0; numTir < nbTir; numTir++) {
                if (tab[numTir] != null) {
                    for (int numSeq = 0; numSeq < nbSeq; numSeq++) {
                        if (tab[numTir][numSeq] != null) {
                            for (int numLig = 0; numLig < nbLig; numLig++) {
                                if (tab[numTir][numSeq][numLig] != null) {
                                    final int nbRaf = tabNbRaf[numLig];
                                    for (int numRaf = 0; numRaf < nbRaf; numRaf++) {
                                        final double value = tab[numTir][numSeq][numLig][numRaf];
                                        bb.putDouble(value);
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // The file is opened only once the buffer is complete. The buffer is then written from
            // position 0 in a single channel write.
            fos = new FileOutputStream(file.getAbsolutePath());
            writerChannel = fos.getChannel();
            bb.rewind();
            writerChannel.write(bb);
            writerChannel.close();
            fos.close();
            writerChannel = null;
            fos = null;
        } catch (final FileNotFoundException e) {
            e.printStackTrace();
            return;
        } catch (final InterruptedException e) {
            e.printStackTrace();
            return;
        } finally {
            if (writerChannel != null) {
                writerChannel.close();
            }
            if (fos != null) {
                fos.close();
            }
        }
    }
    
    /**
     * Writes the channel cache in the layout internalLoadChannelCacheFrom reads, in three passes.
     * The first pass flags each cached entry and counts its channel values. The second writes the
     * header, each line's rafale count and the (channel count, flag) pairs. The third writes the
     * values.
     */
    private void internalSaveCacheTo(final double[][][][][] tab, final File file) throws IOException {
    	if (null == tab) {
            return;
        }

        FileChannel writerChannel = null;
        FileOutputStream fos = null;
        try {
    		ByteBuffer bb  = null;
            final int nbLig = tab.length;

            final int[][][][] desc = new int[nbLig][][][];
            final int nbSeq = gridPart.getNbSequence();
            final int nbTir = gridPart.getNbTir();
            final int firstLig = gridPart.getFirstLigneNum();
            final int firstTir = gridPart.getFirstTirNum();
            final int firstSeq = gridPart.getFirstSequenceNum();
        	int cacheSize = 0;
        	int tabInitSize = 0;
            for (int numLig = 0; numLig < nbLig; numLig++) {
                final int nbRaf = gridPart.getNbRafale(firstLig + numLig);
                final int firstRaf = gridPart.getFirstRafaleNum(firstLig + numLig);
                desc[numLig] = new int[nbRaf][nbSeq][nbTir];
                // Each rafale, sequence and tir triple adds two ints to the descriptor section.
                tabInitSize += nbRaf * nbSeq * nbTir;
                for (int numRaf = 0; numRaf < nbRaf; numRaf++) {
                    for (int numSeq = 0; numSeq < nbSeq; numSeq++) {
                        for (int numTir = 0; numTir < nbTir; numTir++) {
                        	// The channel count comes from getNbVoies, not from the stored row,
                        	// and the loader reads back exactly this many values per flagged
                        	// entry.
                        	final int nbVoi = getNbVoies((numLig + firstLig), (numRaf + firstRaf), (numSeq + firstSeq), (numTir + firstTir));
                            if (null != tab[numLig] && null != tab[numLig][numRaf]
                            		              && null != tab[numLig][numRaf][numSeq]
                            		              && null != tab[numLig][numRaf][numSeq][numTir]) {
                            	desc[numLig][numRaf][numSeq][numTir] = 1;
                            	cacheSize += nbVoi;
                            } else {
                            	desc[numLig][numRaf][numSeq][numTir] = 0;
                            }
                        }
                    }
                }
            }
            // The buffer size is exact, for example one line with 2 rafales, 1 sequence, 3 tirs
            // and 12 cached values gives (4 + 2*6 + 1)*4 + 12*8 = 164 bytes.
            final int taille = (4 /* version, nbLig, nbSeq et nbTir */
            		             + 2 * tabInitSize /* desc: nbVoi + desc: IsCached */
            		             + nbLig
            		           ) * 32/8 
            			+ (cacheSize * 64/8); // 32 bits/4-octets pour les entiers, 64 bits/8-octets pour les réels.
            
            bb = ByteBuffer.allocateDirect(taille);
            bb.order(ByteOrder.nativeOrder());
            
            bb.putInt(VERSION_7);
            bb.putInt(nbLig);
            bb.putInt(nbSeq);
            bb.putInt(nbTir);
           
            for (int numLig = 0; numLig < nbLig; numLig++) {
                final int nbRaf = gridPart.getNbRafale(firstLig + numLig);
                final int firstRaf = gridPart.getFirstRafaleNum(firstLig + numLig);
                bb.putInt(nbRaf);
            	for (int numRaf = 0; numRaf < nbRaf; numRaf++) {
                    for (int numSeq = 0; numSeq < nbSeq; numSeq++) {
                        final int[] buf = desc[numLig][numRaf][numSeq];
                    	for (int numTir = 0; numTir < nbTir; numTir++) {
                        	final int nbVoi = getNbVoies(numLig + firstLig, numRaf + firstRaf, numSeq + firstSeq, numTir + firstTir);
                        	bb.putInt(nbVoi);
                    		bb.putInt(buf[numTir]);
                    	}
                    }
                }
            }
            
            // Values follow line, rafale, sequence, tir and channel order, matching the loader's
            // traversal.
            for (int numLig = 0; numLig < nbLig; numLig++) {
                final int nbRaf = gridPart.getNbRafale(firstLig + numLig);
                final int firstRaf = gridPart.getFirstRafaleNum(firstLig + numLig);
                if (null != tab[numLig]) {
	                for (int numRaf = 0; numRaf < nbRaf; numRaf++) {
	                    if (null != tab[numLig][numRaf]) {
		                    for (int numSeq = 0; numSeq < nbSeq; numSeq++) {
		                        if (null != tab[numLig][numRaf][numSeq]) {
		                        	for (int numTir = 0; numTir < nbTir; numTir++) {
		                                final double[] buf = tab[numLig][numRaf][numSeq][numTir];
		                                final int nbVoi = getNbVoies(numLig + firstLig, numRaf + firstRaf, numSeq + firstSeq, numTir + firstTir);
		                            	
		                            	for (int numVoi = 0; numVoi < nbVoi; numVoi++) {
		                                    bb.putDouble(buf[numVoi]);
		                                }
		                            }
		                        }
		                    }
	                    }
	                }
                }
            }
            
            fos = new FileOutputStream(file.getAbsolutePath());
            writerChannel = fos.getChannel();
            bb.rewind();
            writerChannel.write(bb);
            writerChannel.close();
            fos.close();
            writerChannel = null;
            fos = null;
        } catch (final FileNotFoundException e) {
            e.printStackTrace();
            return;
        } catch (final InterruptedException e) {
            e.printStackTrace();
            return;
        } finally {
        	if (writerChannel != null) {
                writerChannel.close();
            }
            if (fos != null) {
                fos.close();
            }
        }
	}
    
    /**
     * Returns the detected polarity, or true while no signal has decided it yet.
     */
    @Override
    public boolean isAlternativesWaves() throws InterruptedException {
        if (null != isAlternativeWaves) {
            return isAlternativeWaves;
        } else {
            return true;
        }
    }

    /**
     * Rejects null arguments with IllegalArgumentException. It first tries a proxy built from the
     * amplitude and time caches, then, when a signal cache exists, a signal-cache iterator. Only
     * when both yield null does it ask the subclass for a new iterator.
     */
    @Override
    public final IDataAccessorIterator getDataAccessorIterator(final IDomainDefinition domaine, final Flags flags, final int typeOnde) throws InterruptedException {
        if (domaine == null) {
            throw new IllegalArgumentException("domaine can't be null.");
        }
        if (flags == null) {
            throw new IllegalArgumentException("flags can't be null.");
        }

        IDataAccessorIterator proxy = canUseProxyIterator(domaine, flags);

        if (null == proxy) {
            if (null != cacheSignal) {
                proxy = canUseProxyIteratorWithSignalCache(domaine, flags);
            }
        }
        return (null != proxy) ? proxy : newDataAccessorIterator(domaine, flags, typeOnde);
    }

    /**
     * Flag value 1 gets an iterator that derives amplitude and time from each cached signal. Flag
     * value 2 gets one that exposes the cached signal, but only when the domain has at most one
     * channel. Any other case returns null.
     */
    private IDataAccessorIterator canUseProxyIteratorWithSignalCache(final IDomainDefinition domaine, final Flags flags) throws InterruptedException {
        IDataAccessorIterator res = null;
        if (flags.equals(Flags.valueOf(1))) {
            res = new AmpMaxFromSignalCacheDataAccessorIterator(domaine);
        } else if ((domaine.getNbChannels() <= 1) && flags.equals(Flags.valueOf(2))) {
            res = new SignalCacheDataAccessorIterator(domaine);
        }
        return res;
    }

    /**
     * Applies only to flag value 1. Under the lock it walks every position of the domain in both
     * caches and gives up with null at the first missing level or NaN value. On success the proxy
     * keeps strong references to both arrays, so a collector clearing the soft references cannot
     * empty them mid-iteration.
     */
    private IDataAccessorIterator canUseProxyIterator(final IDomainDefinition domaine, final Flags flags) throws InterruptedException {
        assert domaine != null;
        assert flags != null;

        if (flags.equals(Flags.valueOf(1))) {
            synchronized (this) {
                // Domain axes map onto cache indices as follows: tir to iTir, balElec to iSeq,
                // incMec to iLig, and balMec to iRaf.
                final int nbTir = domaine.getNbTir();
                final int maxIncMec = domaine.getNbIncMec();
                final int maxBalElec = domaine.getNbBalElec();

                final double[][][][] maxTir = refMaxTir.get();
                if (maxTir == null) {
                    return null;
                }
                
                final double[][][][] maxTof = refTpsMaxTir.get();
                if (maxTof == null) {
                    return null;
                }

                int cpt = 0;
                for (int tir = 0; tir < nbTir; tir++) {
                    final int numTir = domaine.getStartTir() + tir;
                    final int iTir = numTir - gridPart.getFirstTirNum();
                    if (maxTir[iTir] == null) {
                        return null;
                    }

                    for (int balelec = 0; balelec < maxBalElec; balelec++) {
                        final int numBalElec = domaine.getStartBalElec() + balelec;
                        int iSeq = numBalElec - gridPart.getFirstSequenceNum();
                        if (maxTir[iTir][iSeq] == null) {
                            return null;
                        }

                        for (int incmec = 0; incmec < maxIncMec; incmec++) {
                            final int numIncMec = domaine.getStartIncMec() + incmec;
                            int iLig = numIncMec - gridPart.getFirstLigneNum();
                            if (maxTir[iTir][iSeq][iLig] == null) {
                                return null;
                            }

                            final int maxBalMec = domaine.getNbBalMec(numIncMec);
                            for (int balmec = 0; balmec < maxBalMec; balmec++) {
                                // Checks for interruption on entries 0, 1000, 2000 and so on
                                // during this long locked scan.
                                if (cpt % 1000 == 0) {
                                    TaskSerializer.checkInterrupt();
                                }

                                final int numBalMec = domaine.getStartBalMec(numIncMec) + balmec;
                                final int iRaf = numBalMec - gridPart.getFirstRafaleNum(numIncMec);
                                final double ampMax = maxTir[iTir][iSeq][iLig][iRaf];
                                if (Double.isNaN(ampMax)) {
                                    return null;
                                }

                                cpt++;
                            }
                        }
                    }
                }
     
                // Runs the same walk over the time cache, without interruption checks.
                for (int tir = 0; tir < nbTir; tir++) {
                    final int numTir = domaine.getStartTir() + tir;
                    final int iTir = numTir - gridPart.getFirstTirNum();
                    if (maxTof[iTir] == null) {
                        return null;
                    }

                    for (int balelec = 0; balelec < maxBalElec; balelec++) {
                        final int numBalElec = domaine.getStartBalElec() + balelec;
                        int iSeq = numBalElec - gridPart.getFirstSequenceNum();
                        if (maxTof[iTir][iSeq] == null) {
                            return null;
                        }

                        for (int incmec = 0; incmec < maxIncMec; incmec++) {
                            final int numIncMec = domaine.getStartIncMec() + incmec;
                            int iLig = numIncMec - gridPart.getFirstLigneNum();
                            if (maxTof[iTir][iSeq][iLig] == null) {
                                return null;
                            }

                            final int maxBalMec = domaine.getNbBalMec(numIncMec);
                            for (int balmec = 0; balmec < maxBalMec; balmec++) {
                                final int numBalMec = domaine.getStartBalMec(numIncMec) + balmec;
                                final int iRaf = numBalMec - gridPart.getFirstRafaleNum(numIncMec);
                                final double tofMax = maxTof[iTir][iSeq][iLig][iRaf];
                                if (Double.isNaN(tofMax)) {
                                    return null;
                                }
                            }
                        }
                    }
                }
                return new ProxyDataAccessorIterator(domaine, maxTir, maxTof);
            }
        } else {
            return null;
        }
    }

    /**
     * Fabrique un nouvel itérateur d'accesseur aux données sur le domaine spécifié.
     * <p>
     * Cette méthode ne tient pas compte du cache des valeurs maxTir: un calcul est alors fait avec les données brutes.
     * <p>
     * Néanmoins, le cas du <i>flags</i> d'amplitude max est traité au cas par cas dans
     * {@link #canUseProxyIterator(IDomainDefinition, Flags)}
     * 
     * @param domaine
     *            domaine cible.
     * @param flags
     *            définition de la donnée à charger et renseigner par l'itérateur.
     * @param typeOnde
     *            type d'onde.
     * @return un itérateur sur les données spécifiées
     * @throws InterruptedException
     *             si le thread est interrompu durant le traitement.
     */
    protected abstract IDataAccessorIterator newDataAccessorIterator(final IDomainDefinition domaine, final Flags flags, final int typeOnde) throws InterruptedException;
    
    /**
     * Reads an int byte count and then that many bytes, leaving the buffer just past them for the
     * next field.
     */
    private static BitSet readBitSet(ByteBuffer byteBuffer) {
        if (byteBuffer == null) {
            throw new IllegalArgumentException("byteBuffer can't be null.");
        }
        final int byteLength = byteBuffer.getInt();
        byte[] array = new byte[byteLength];
        byteBuffer.get(array);
        return BitSet.valueOf(array);
    }
    
    /**
     * Itérateur de données générique: vérifie qu'il reste des éléments avant de déléguer à
     * {@link #internalNext()}.
     *
     */
    public abstract class ADataAccessorIterator<T extends ANext> implements IDataAccessorIterator {
    	/**
    	 * Guards the iteration: once hasNext is false it throws NoSuchElementException, and
    	 * otherwise it hands over to the subclass's internalNext.
    	 */
    	@Override
    	public final T next() throws InterruptedException, NoSuchElementException {
    		if (!hasNext()) {
                throw new NoSuchElementException("EOF");
            }
            return internalNext();
    	}
    	
    	/**
         * Retourne l'élément suivant dans l'itération.
         * 
         * @return le prochaine élément.
         * @throws InterruptedException si le thread est stoppé
         */
    	protected abstract T internalNext() throws InterruptedException;
    }
    
    
    /**
     * Précalcule les index des positions étant dans {@link #domaine} dans le Cache et vérifie si séquentiellement,
     * on arrive à la fin {@link #eof}.
     * <p>
     * La méthode {@link #computeCacheValue()} est appelé pour charger la donnée renseignée par {@link #next()}. 
     *
     */
    private abstract class ALocalDataAccessorIterator implements IDataAccessorIterator {
        /**
         * True from the start for an empty domain. It is set again once the last position has been
         * produced.
         */
        private boolean eof;

        /**
         * Counts the positions produced so far. It is -1 before the first call, and the last
         * position has index size - 1.
         */
        private int index = -1;
        private final int size;
        protected int numIncMec = -1;
        protected int numBalMec = -1;
        protected int numBalElec = -1;
        protected int numTir = -1;
        protected int numChannel = -1;

        /**
         * Filled by computeCacheValue in the subclasses. Values a subclass does not set keep their
         * defaults of 0 and null.
         */
        protected double maxAmpValue = 0;
        protected double maxTofValue = 0;
        protected ISignal signal = null;
        private double posIncMec = Double.NaN;
        private double posBalMec = Double.NaN;

        /**
         * One holder is reused: every next() overwrites it and returns the same object, so callers
         * must read its values before calling next() again.
         */
        private Next next = new Next();

        private final IDomainDefinition domaine;

        /**
         * Initialise le domaine sur lequel l'itérateur sera appliqué.
         * 
         * @param domaine
         *            domaine.
         * @throws InterruptedException
         *             si le thread est interrompu durant le traitement.
         */
        public ALocalDataAccessorIterator(final IDomainDefinition domaine) throws InterruptedException {
            this.domaine = domaine;
            // The domain's total count of firing positions bounds the iteration.
            this.size = domaine.getAllTirsCount();
            eof = (this.size == 0);
        }

        @Override
        public boolean hasNext() throws InterruptedException {
            return !eof;
        }

        /**
         * Moves to the next position, fills the cached values, then copies position, values and
         * grid coordinates into the shared holder.
         */
        @Override
        public IDataAccessor next() throws InterruptedException, NoSuchElementException {
            if (!hasNext()) {
                throw new NoSuchElementException("EOF");
            }

            findNext();

            next.numIncMec = this.numIncMec;
            next.numBalMec = this.numBalMec;
            next.numBalElec = this.numBalElec;
            next.numTir = this.numTir;
            next.numChannel = this.numChannel;

            next.maxAmpValue = maxAmpValue;
            next.maxTofValue = maxTofValue;
            next.signal = signal;
            next.posIncMec = this.posIncMec;
            next.posBalMec = this.posBalMec;

            return next;
        }

        /**
         * Advances the position counters like an odometer and loads the values for the new
         * position.
         */
        private void findNext() throws InterruptedException {
            // For example, with size 3, index 2 gives 3 > 2, which marks the end before any
            // counter moves.
            if (size == 0 || (index + 1) > (size - 1)) {
                eof = true;
            }

            if (!eof) {
                boolean isTermined = false;
                do {
                    // The first call places every counter at the start of its range in the domain.
                    if (index == -1) {
                        this.numIncMec = this.domaine.getStartIncMec();
                        this.numBalMec = this.domaine.getStartBalMec(this.numIncMec);
                        this.numBalElec = this.domaine.getStartBalElec();
                        this.numTir = this.domaine.getStartTir();
                        this.numChannel = this.domaine.getStartChannel();
                    } else {
                        // Counters advance channel first and carry into tir, then electronic
                        // sweep, then mechanical sweep, then mechanical increment. The mechanical
                        // sweep range is re-read for each increment because it depends on the
                        // increment.
                        this.numChannel++;
                        if (this.numChannel > domaine.getStartChannel() + domaine.getNbChannels() - 1) {
                            this.numChannel = domaine.getStartChannel();
                            this.numTir++;
                        }
                        if (this.numTir > domaine.getStartTir() + domaine.getNbTir() - 1) {
                            this.numTir = domaine.getStartTir();
                            this.numBalElec++;
                        }
                        if (this.numBalElec > domaine.getStartBalElec() + domaine.getNbBalElec() - 1) {
                            this.numBalMec++;
                            this.numBalElec = domaine.getStartBalElec();
                        }
                        if (this.numBalMec > domaine.getStartBalMec(this.numIncMec) + domaine.getNbBalMec(this.numIncMec) - 1) {
                            this.numIncMec++;
                            if (this.numIncMec < domaine.getStartIncMec() + domaine.getNbIncMec()) {
                                this.numBalElec = domaine.getStartBalElec();
                                this.numBalMec = domaine.getStartBalMec(this.numIncMec);
                            } else {
                                isTermined = true;
                            }
                        }
                    }
                    index++;
                } while (isTermined);

                // Grid positions for the current increment and sweep are looked up before
                // computeCacheValue runs.
                posIncMec = gridPart.getIncrement(this.numIncMec);
                posBalMec = gridPart.getBalayage(this.numIncMec, this.numBalMec);
                computeCacheValue();

                // Marks the end once the last index is reached, so hasNext reports false after the
                // final element.
                eof = (index == size - 1);
            }
        }

        /**
         * Charge la donnée pour l'accesseur pour la localisation spécifiée.
         * 
         * @throws InterruptedException
         *             si le thread est interrompu durant le traitement.
         */
        protected abstract void computeCacheValue() throws InterruptedException;
    }

    /**
     * Reads each position's signal from cacheSignal and derives both peak amplitude and time from
     * it. One holder is reused across positions.
     */
    private class AmpMaxFromSignalCacheDataAccessorIterator extends ALocalDataAccessorIterator {
    	private final MutableAmpMaxTofData data = new MutableAmpMaxTofData();
        /**
         * Initialise le domaine sur lequel l'itérateur sera appliqué.
         * 
         * @param domaine
         *            domaine.
         * @throws InterruptedException
         *             si le thread est interrompu durant le traitement.
         */
        public AmpMaxFromSignalCacheDataAccessorIterator(final IDomainDefinition domaine) throws InterruptedException {
            super(domaine);
        }

        @Override
        protected void computeCacheValue() throws InterruptedException {
            final ISignal signal = cacheSignal.getSignal(this.numIncMec, this.numBalMec, this.numBalElec, this.numTir);
            SignalUtil.getAbsAmpMaxTof(signal, data);
            maxAmpValue = data.getAmplitudeMax();
            maxTofValue = data.getTof();
        }
    }

    /**
     * Exposes each cached signal unchanged, while amplitude and time keep their default of 0.
     */
    private class SignalCacheDataAccessorIterator extends ALocalDataAccessorIterator {
        /**
         * Initialise le domaine sur lequel l'itérateur sera appliqué.
         * 
         * @param domaine
         *            domaine.
         * @throws InterruptedException
         *             si le thread est interrompu durant le traitement.
         */
        public SignalCacheDataAccessorIterator(final IDomainDefinition domaine) throws InterruptedException {
            super(domaine);
        }

        @Override
        protected void computeCacheValue() throws InterruptedException {
            final ISignal signal = cacheSignal.getSignal(this.numIncMec, this.numBalMec, this.numBalElec, this.numTir);
            this.signal = signal;
        }
    }

    /**
     * Serves amplitude and time straight from the arrays checked by canUseProxyIterator, without
     * recomputing anything.
     */
    private class ProxyDataAccessorIterator extends ALocalDataAccessorIterator {
        private final double[][][][] maxTir;
        private final double[][][][] maxTof;

        /**
         * Initialise le domaine sur lequel l'itérateur sera appliqué.
         * 
         * @param domaine
         *            domaine.
         * @param maxTir
         *            cache des maxTir.
         * @param maxTof
         *            cache des tofMax.
         * @throws InterruptedException
         *             si le thread est interrompu durant le traitement.
         */
        public ProxyDataAccessorIterator(final IDomainDefinition domaine, final double[][][][] maxTir, final double[][][][] maxTof) throws InterruptedException {
            super(domaine);
            this.maxTir = maxTir;
            this.maxTof = maxTof;
        }

        @Override
        protected void computeCacheValue() throws InterruptedException {
            // Same offsets as the getters, so each read lands on an entry canUseProxyIterator
            // already found non-NaN.
            final int iTir = numTir - gridPart.getFirstTirNum();
            final int iBalElec = numBalElec - gridPart.getFirstSequenceNum();
            final int iLig = numIncMec - gridPart.getFirstLigneNum();
            final int iRaf = numBalMec - gridPart.getFirstRafaleNum(numIncMec);
            maxAmpValue = maxTir[iTir][iBalElec][iLig][iRaf];
            maxTofValue = maxTof[iTir][iBalElec][iLig][iRaf];
        }
    }

    /**
     * A plain holder for one position. Besides the position numbers and cached values it answers
     * only getSumSignal and getMutableSumSignal; channel signals and ray paths throw
     * UnsupportedOperationException.
     */
    private class Next implements IDataAccessor {
        public int     numIncMec    = -1;

        public int     numBalMec    = -1;
        public int     numBalElec   = -1;
        public int     numTir       = -1;
        public int     numChannel   = -1;
        public double  posIncMec    = Double.NaN;

        public double posBalMec   = Double.NaN;

        public double  maxAmpValue  = 0;
        public double  maxTofValue  = 0;
        public ISignal signal       = null;

        /**
         * Converts with the outer getTpsMin and getNbEch. The signal is non-null only when filled
         * by SignalCacheDataAccessorIterator.
         */
        @Override
        public Signal getSumSignal() throws InterruptedException {
            return TdsTools.convertToSignal(signal, getTpsMin(), getNbEch());
        }

        @Override
        public ISignal getMutableSumSignal() throws InterruptedException {
            return signal;
        }

        @Override
        public Signal getChannelSignal() throws InterruptedException {
            throw new UnsupportedOperationException();
        }

        @Override
        public ISignal getMutableChannelSignal() throws InterruptedException {
            throw new UnsupportedOperationException();
        }

        @Override
        public RayPath3D getRayPath3D() throws InterruptedException {
            throw new UnsupportedOperationException();
        }

        @Override
        public RayPath3D getRayPath3D(final int maskOnde) throws InterruptedException {
            throw new UnsupportedOperationException();
        }

        @Override
        public double getMaxTirValue() throws InterruptedException {
            return maxAmpValue;
        }

        @Override
        public double getTimeOfFlightValue() throws InterruptedException {
            return maxTofValue;
        }

        /**
         * Copies both cached values into the caller's holder.
         */
        @Override
        public void getAmpMaxTofValue(final MutableAmpMaxTofData data) throws InterruptedException {
            assert (data != null);
            data.setAmplitudeMax(maxAmpValue);
            data.setTof(maxTofValue);
        }

        @Override
        public int getNumIncMec() {
            return this.numIncMec;
        }

        @Override
        public int getNumBalMec() {
            return this.numBalMec;
        }

        @Override
        public int getNumBalElec() {
            return numBalElec;
        }

        @Override
        public int getNumTir() {
            return numTir;
        }

        @Override
        public int getNumChannel() {
            return numChannel;
        }

        @Override
        public double getPosIncMec() {
            return posIncMec;
        }

        @Override
        public double getPosBalMec() {
            return posBalMec;
        }
    }
    
    /**
     * Base accessor for the subclass iterators. It routes amplitude and time between the signal
     * path and the peak path, reads and fills the outer caches, and sets the polarity. Subclasses
     * supply the position through the getNum methods and the compute hooks.
     */
    public abstract class ANext extends DataAccessor {
    	/**
    	 * Reused by both conversion methods, so each returned mutable signal is overwritten by the
    	 * next sum or channel conversion of this accessor.
    	 */
    	private MutableContiguousDoubleSignal mutableDoubleSignalForConversion = new MutableContiguousDoubleSignal();
    	
    	@Override
        public final double getMaxTirValue() throws InterruptedException {
            return internalGetMaxTir();
        }

    	@Override
        public final double getTimeOfFlightValue() throws InterruptedException {
            return internalGetTpsMaxTir();
        }
    	
    	@Override
        public void getAmpMaxTofValue(final MutableAmpMaxTofData data) throws InterruptedException {
    		assert (data != null);
    		internalGetAmpMaxTof(data);
    	}
    	
    	@Override
        public final Signal getSumSignal() throws InterruptedException {
            return internalGetSignal();
        }
    	
    	@Override
    	public ISignal getMutableSumSignal() throws InterruptedException {
    		return internalGetMutableSignal();
    	}
    	
    	@Override
    	public Signal getChannelSignal() throws InterruptedException {
    		return internalGetSignalVoie();
    	}
    	
    	@Override
    	public ISignal getMutableChannelSignal() throws InterruptedException {
    		return internalGetMutableSignalVoie();
    	}
    	
    	
    	/**
    	 * Takes the cached signal when there is one and otherwise calls internalComputeSignal. It
    	 * then sets the polarity from the first decisive summed signal, as the outer getSignal
    	 * does.
    	 */
    	private Signal internalGetSignal() throws InterruptedException {
    		Signal signal;
    		if (cacheSignal != null) { 
    			final ISignal mutableSignal = cacheSignal.getSignal(getNumIncMec(),getNumBalMec(), getNumBalElec(), getNumTir());
    			signal = TdsTools.convertToSignal(mutableSignal, getTpsMin(), getNbEch());
    		} else {
    			// Utilise le service si toutes les données en entrée ne sont pas dans un cache.
    			signal = internalComputeSignal();
    		}
    		if (null == isAlternativeWaves && signal.getLength() > 0 && hasSommes()) {
                final double[] re = signal.getRe();

                if (hasStrictNegativesValues(re)) {
                    isAlternativeWaves = Boolean.TRUE;
                } else if (hasStrictPositivesValues((re))){
                    isAlternativeWaves = Boolean.FALSE;
                }
            }
    		return signal;
    	}
    	
    	/**
    	 * Same source choice as internalGetSignal, but it returns the mutable form and judges
    	 * polarity with SignalUtil on the ISignal.
    	 */
    	private ISignal internalGetMutableSignal() throws InterruptedException {
    		ISignal signal;
    		if (cacheSignal != null) { 
    			signal = cacheSignal.getSignal(getNumIncMec(),getNumBalMec(), getNumBalElec(), getNumTir());
    		} else {
    			// Utilise le service si toutes les données en entrée ne sont pas dans un cache.
    			signal = internalComputeMutableSignal();
    		}
    		
    		if (null == isAlternativeWaves && signal.getLength() > 0 && hasSommes()) {
                if (SignalUtil.hasStrictNegativesValues(signal)) {
                    isAlternativeWaves = Boolean.TRUE;
                } else if (SignalUtil.hasStrictPositivesValues(signal)){
                    isAlternativeWaves = Boolean.FALSE;
                }
            }
    		return signal;
    	}
    	
    	/**
    	 * Channel signals always come from the compute hook. Polarity is set here only when
    	 * hasVoies() holds.
    	 */
    	private ISignal internalGetMutableSignalVoie() throws InterruptedException {
    		final ISignal signal = internalComputeMutableSignalVoie();
    		
            if (null == isAlternativeWaves && signal.getLength() > 0 && hasVoies()) {
                if (SignalUtil.hasStrictNegativesValues(signal)) {
                    isAlternativeWaves = Boolean.TRUE;
                } else if (SignalUtil.hasStrictPositivesValues(signal)){
                    isAlternativeWaves = Boolean.FALSE;
                }
            }
            return signal;
    	}
    	
    	
    	private Signal internalGetSignalVoie() throws InterruptedException {
    		final Signal signal = internalComputeSignalVoie();
    		
            if (null == isAlternativeWaves && signal.getLength() > 0 && hasVoies()) {
                final double[] re = signal.getRe();

                if (hasStrictNegativesValues(re)) {
                    isAlternativeWaves = Boolean.TRUE;
                } else if (hasStrictPositivesValues((re))){
                    isAlternativeWaves = Boolean.FALSE;
                }
            }
            return signal;
    	}
    	
    	
    	protected abstract Signal internalComputeSignal() throws InterruptedException;
    	
    	/**
    	 * Wraps the computed signal in the reused mutable object: start time and step from the
    	 * signal, first sample number from getFirstEchNum, and its real part as amplitudes.
    	 */
    	protected ISignal internalComputeMutableSignal() throws InterruptedException {
    		final Signal signal = internalComputeSignal();
    		mutableDoubleSignalForConversion.setTStart(signal.getT0());
    		mutableDoubleSignalForConversion.setEchNumStart(getFirstEchNum());
    		mutableDoubleSignalForConversion.setDt(signal.getDt());
    		mutableDoubleSignalForConversion.setAmplitudes(signal.getRe());
    		return mutableDoubleSignalForConversion;
    	}
    	
    	
    	protected abstract Signal internalComputeSignalVoie() throws InterruptedException;
    	
    	protected ISignal internalComputeMutableSignalVoie() throws InterruptedException {
    		final Signal signal = internalComputeSignalVoie();
    		mutableDoubleSignalForConversion.setTStart(signal.getT0());
    		mutableDoubleSignalForConversion.setEchNumStart(getFirstEchNum());
    		mutableDoubleSignalForConversion.setDt(signal.getDt());
    		mutableDoubleSignalForConversion.setAmplitudes(signal.getRe());
    		return mutableDoubleSignalForConversion;
    	}
    	
    	/**
    	 * The signal path is used only when there are signals and no peaks. Whenever peaks exist
    	 * they take precedence.
    	 */
    	protected final double internalGetMaxTir() throws InterruptedException {
    		final double res;
    		if (hasSignals() && !hasPeaks()) {
                res = internalGetMaxTirFromSignal();
            } else {
                // Sinon, calcul depuis les pics.
                res = internalGetMaxTirFromPeak();
            }
    		return res;
    	}
    	
    	protected final double internalGetTpsMaxTir() throws InterruptedException {
    		final double res;
    		if (hasSignals() && !hasPeaks()) {
                res = internalGetTpsMaxTirFromSignal();
            } else {
                // Sinon, calcul depuis les pics.
                res = internalGetTpsMaxTirFromPeak();
            }
    		return res;
    	}
    	
        /**
         * Cache lookup for the peak-based amplitude. On a miss it computes both the amplitude and
         * the time from the peak hooks and stores them together.
         */
        private double internalGetMaxTirFromPeak() throws InterruptedException {
        	double amplitudeMax = Double.NaN;
        	if (useCache) {
        		final int numLig = getNumIncMec();
        		final int numRaf = getNumBalMec();
        		final int numSeq = getNumBalElec();
        		final int numTir = getNumTir();
        		
	        	final int iTir = numTir - gridPart.getFirstTirNum();
	            final int iSeq = numSeq - gridPart.getFirstSequenceNum();
	            final int iLig = numLig - gridPart.getFirstLigneNum();
	            final int iRaf = numRaf - gridPart.getFirstRafaleNum(numLig);
	
	            synchronized (IbstSignalDataCachePart.this) {
	            	if (closed) {
	                    throw new InterruptedException();
	        		}
	            	 
	            	final double[][][][] maxTir = refMaxTir.get();
	                if (maxTir != null && maxTir[iTir] != null && maxTir[iTir][iSeq] != null && maxTir[iTir][iSeq][iLig] != null) {
	                    amplitudeMax = maxTir[iTir][iSeq][iLig][iRaf];
	                }
	            }
	            if (Double.isNaN(amplitudeMax)) {
	            	amplitudeMax = Math.abs(internalComputeMaxTirFromPeak());
	            	final double tof = internalComputeTpsMaxTirFromPeak();
	            
	            	// The peak amplitude is cached as an absolute value, as in the non-cached
	            	// branch.
	            	fillCacheAmpMaxTof(numLig, iTir, iSeq, iLig, iRaf, amplitudeMax, tof);
	            }
        	} else {
        		amplitudeMax = Math.abs(internalComputeMaxTirFromPeak());
        	}
        	return amplitudeMax;
        }
        
        /**
         * Same as internalGetMaxTirFromPeak, but the miss test is made on the time cache. The
         * amplitude stored with it is the absolute peak value.
         */
        private double internalGetTpsMaxTirFromPeak() throws InterruptedException {
        	double tof = Double.NaN;
        	if (useCache) {
        		final int numLig = getNumIncMec();
        		final int numRaf = getNumBalMec();
        		final int numSeq = getNumBalElec();
        		final int numTir = getNumTir();
        		final int iTir = numTir - gridPart.getFirstTirNum();
	            final int iSeq = numSeq - gridPart.getFirstSequenceNum();
	            final int iLig = numLig - gridPart.getFirstLigneNum();
	            final int iRaf = numRaf - gridPart.getFirstRafaleNum(numLig);
	            synchronized (IbstSignalDataCachePart.this) {
	            	if (closed) {
	                    throw new InterruptedException();
	            	}
	            	
	                final double[][][][] tpsMaxTir = refTpsMaxTir.get();
	                if (tpsMaxTir != null && tpsMaxTir[iTir] != null && tpsMaxTir[iTir][iSeq] != null && tpsMaxTir[iTir][iSeq][iLig] != null) {
	                    tof = tpsMaxTir[iTir][iSeq][iLig][iRaf];
	                }
	            }
	            if (Double.isNaN(tof)) {
	            	final double amplitudeMax = Math.abs(internalComputeMaxTirFromPeak());
	            	tof = internalComputeTpsMaxTirFromPeak();
	            	
	            	fillCacheAmpMaxTof(numLig, iTir, iSeq, iLig, iRaf, amplitudeMax, tof);
                }
        	} else {
        		tof = internalComputeTpsMaxTirFromPeak();
        	}
        	return tof;
        }

        
      	
        /**
         * Chooses the source with the same rule as internalGetMaxTir, but fills both values at
         * once.
         */
        protected final void internalGetAmpMaxTof(final MutableAmpMaxTofData data) throws InterruptedException {
        	assert (data != null);
        	if (hasSignals() && !hasPeaks()) {
        		internalGetAmpMaxTofFromSignal(data);
        	} else {
        		internalGetAmpMaxTofTirFromPeak(data);
        	}
        }
               
        /**
         * Fetches the two values through the cached getters, so each may come from the cache or be
         * computed and stored.
         */
        private void internalGetAmpMaxTofTirFromPeak(final MutableAmpMaxTofData data) throws InterruptedException {
        	assert (data != null);
        	final double amplitudeMax = Math.abs(internalGetMaxTirFromPeak());
        	final double tof = internalGetTpsMaxTirFromPeak();
        	
        	data.setAmplitudeMax(amplitudeMax);
        	data.setTof(tof);
        }
        
        /**
         * Cache lookup for the signal-based amplitude. On a miss it scans the summed signal,
         * keeping the first sample of greatest magnitude, and stores the amplitude with its time.
         */
        protected final double internalGetMaxTirFromSignal() throws InterruptedException {
        	double amplitudeMax = Double.NaN;
        	if (useCache) {
        		final int numLig = getNumIncMec();
        		final int numRaf = getNumBalMec();
        		final int numSeq = getNumBalElec();
        		final int numTir = getNumTir();
        		
        		final int iTir = numTir - gridPart.getFirstTirNum();
	            final int iSeq = numSeq - gridPart.getFirstSequenceNum();
	            final int iLig = numLig - gridPart.getFirstLigneNum();
	            final int iRaf = numRaf - gridPart.getFirstRafaleNum(numLig);
	
	            synchronized (IbstSignalDataCachePart.this) {
	            	if (closed) {
	                    throw new InterruptedException();
	        		}
	            	 
	            	final double[][][][] maxTir = refMaxTir.get();
	                if (maxTir != null && maxTir[iTir] != null && maxTir[iTir][iSeq] != null && maxTir[iTir][iSeq][iLig] != null) {
	                    amplitudeMax = maxTir[iTir][iSeq][iLig][iRaf];
	                }
	            }
	            if (Double.isNaN(amplitudeMax)) {
	            	// Goes through getSumSignal, so the signal cache and polarity detection both
	            	// apply.
	            	final double[] signal = getSumSignal().getRe();
                    amplitudeMax = 0;
                    int indexTof = 0;
                    for (int i = 0; i < signal.length; i++) {
                        final double absAmplitude = Math.abs(signal[i]);
                        if (absAmplitude > amplitudeMax) {
                            amplitudeMax = absAmplitude;
                            indexTof = i;
                        }
                    }
                    final double t0 = getTpsMin();
                    final double dt = getDt();
                    // Same time base as the outer scans, for example t0 = 10, dt = 0.5 and index 4
                    // give 12.
                    final double tof = t0 + indexTof * dt;
	            	
	            	fillCacheAmpMaxTof(numLig, iTir, iSeq, iLig, iRaf, amplitudeMax, tof);
	            }
        	} else {
        		amplitudeMax = internalComputeMaxTirFromSignal();
        	}
        	return amplitudeMax;
        }
        
        /**
         * Mirrors internalGetMaxTirFromSignal, with the miss test made on the time cache.
         */
        protected final double internalGetTpsMaxTirFromSignal() throws InterruptedException {
        	double tof = Double.NaN;
        	if (useCache) {
        		final int numLig = getNumIncMec();
        		final int numRaf = getNumBalMec();
        		final int numSeq = getNumBalElec();
        		final int numTir = getNumTir();
        		final int iTir = numTir - gridPart.getFirstTirNum();
	            final int iSeq = numSeq - gridPart.getFirstSequenceNum();
	            final int iLig = numLig - gridPart.getFirstLigneNum();
	            final int iRaf = numRaf - gridPart.getFirstRafaleNum(numLig);
	            synchronized (IbstSignalDataCachePart.this) {
	            	if (closed) {
	                    throw new InterruptedException();
	            	}
	            	
	                final double[][][][] tpsMaxTir = refTpsMaxTir.get();
	                if (tpsMaxTir != null && tpsMaxTir[iTir] != null && tpsMaxTir[iTir][iSeq] != null && tpsMaxTir[iTir][iSeq][iLig] != null) {
	                    tof = tpsMaxTir[iTir][iSeq][iLig][iRaf];
	                }
	            }
	            if (Double.isNaN(tof)) {
	            	final double[] signal = getSumSignal().getRe();
                    double amplitudeMax = 0;
                    int indexTof = 0;
                    for (int i = 0; i < signal.length; i++) {
                        final double absAmplitude = Math.abs(signal[i]);
                        if (absAmplitude > amplitudeMax) {
                            amplitudeMax = absAmplitude;
                            indexTof = i;
                        }
                    }
                    final double t0 = getTpsMin();
                    final double dt = getDt();
                    tof = t0 + indexTof * dt;
                    
                    fillCacheAmpMaxTof(numLig, iTir, iSeq, iLig, iRaf, amplitudeMax, tof);
                }
        	} else {
        		tof = internalComputeTpsMaxTirFromSignal();
        	}
        	return tof;
        }
        
        
        /**
         * Creates any missing levels in the outer caches and stores the amplitude and time for one
         * slot. Leaf rows are sized by the line's rafale count and filled with NaN, as in the
         * outer fillCacheAmpMaxTof.
         */
        private final void fillCacheAmpMaxTof(final int numLig, final int iTir, final int iSeq, final int iLig, final int iRaf,
    			final double amplitudeMax, final double tof) throws InterruptedException {
        	synchronized (this) {
    			if (closed) {
    				throw new InterruptedException();
    			}
    			
    			double[][][][] maxTir = refMaxTir.get();
                if (maxTir == null) {
                	int nbTir = gridPart.getNbTir();
                	maxTir = new double[nbTir][][][];
                    refMaxTir = new SoftReference<double[][][][]>(maxTir);
                }
                                    
                if (maxTir[iTir] == null) {
                	int nbSeq = gridPart.getNbSequence();
                	maxTir[iTir] = new double[nbSeq][][];
                }
                if (maxTir[iTir][iSeq] == null) {
                	int nbLig = gridPart.getNbLigne();
                	maxTir[iTir][iSeq] = new double[nbLig][];
                }
                if (maxTir[iTir][iSeq][iLig] == null) {
                	int nbRaf = gridPart.getNbRafale(numLig);
                	double[] newArray = new double[nbRaf];
                	Arrays.fill(newArray, Double.NaN);
                	maxTir[iTir][iSeq][iLig] = newArray;
                }
                maxTir[iTir][iSeq][iLig][iRaf] = amplitudeMax;
        		
                double[][][][] tpsMaxTir = refTpsMaxTir.get();
                if (tpsMaxTir == null) {
                	int nbTir = gridPart.getNbTir();
                	tpsMaxTir = new double[nbTir][][][];
                    refTpsMaxTir = new SoftReference<double[][][][]>(tpsMaxTir);
                }
                                    
                if (tpsMaxTir[iTir] == null) {
                	int nbSeq = gridPart.getNbSequence();
                	tpsMaxTir[iTir] = new double[nbSeq][][];
                }
                if (tpsMaxTir[iTir][iSeq] == null) {
                	int nbLig = gridPart.getNbLigne();
                	tpsMaxTir[iTir][iSeq] = new double[nbLig][];
                }
                if (tpsMaxTir[iTir][iSeq][iLig] == null) {
                	int nbRaf = gridPart.getNbRafale(numLig);
                	double[] newArray = new double[nbRaf];
                	Arrays.fill(newArray, Double.NaN);
                	tpsMaxTir[iTir][iSeq][iLig] = newArray;
                }
                tpsMaxTir[iTir][iSeq][iLig][iRaf] = tof;
        	}
        }
        
        
        
        /**
         * Reads both cached values in one lock hold. If both are present they are returned as they
         * are. Otherwise both are recomputed from the signal cache or the subclass hook, and only
         * the missing one or ones are written back.
         */
        protected final void internalGetAmpMaxTofFromSignal(final MutableAmpMaxTofData data) throws InterruptedException {
        	assert (data != null);
        	if (useCache) {
        		final int numLig = getNumIncMec();
        		final int numRaf = getNumBalMec();
        		final int numSeq = getNumBalElec();
        		final int numTir = getNumTir();
        		
        		final int iTir = numTir - gridPart.getFirstTirNum();
	            final int iSeq = numSeq - gridPart.getFirstSequenceNum();
	            final int iLig = numLig - gridPart.getFirstLigneNum();
	            final int iRaf = numRaf - gridPart.getFirstRafaleNum(numLig);
	            
	            double amplitudeMax = Double.NaN;
                double tof = Double.NaN;
                
	            synchronized (IbstSignalDataCachePart.this) {
	            	if (closed) {
	                    throw new InterruptedException();
	        		}
	            	
	                final double[][][][] maxTir = refMaxTir.get();
	                if (maxTir != null && maxTir[iTir] != null && maxTir[iTir][iSeq] != null && maxTir[iTir][iSeq][iLig] != null) {
	                    amplitudeMax = maxTir[iTir][iSeq][iLig][iRaf];
	                }
	            	final double[][][][] tpsMaxTir = refTpsMaxTir.get();
	                if (tpsMaxTir != null && tpsMaxTir[iTir] != null && tpsMaxTir[iTir][iSeq] != null && tpsMaxTir[iTir][iSeq][iLig] != null) {
	                    tof = tpsMaxTir[iTir][iSeq][iLig][iRaf];
	                }
	            }
                
                // NaN in either cache means that value still has to be computed, even if the other
                // one is cached.
                final boolean amplitudeMaxComputed = !Double.isNaN(amplitudeMax);
                final boolean tofComputed = !Double.isNaN(tof);
                if (amplitudeMaxComputed && tofComputed) {// Nous avons les deux donnés précalculées en cache.
                	data.setAmplitudeMax(amplitudeMax);
                	data.setTof(tof);
                } else { // S'il manque au moins une donnée dans le cache.
                	// With a signal cache, both values come from the mutable cached signal.
                	// Otherwise internalComputeAmpMaxTofTirFromSignal fills them.
                	if (cacheSignal != null) {
                		final ISignal signal = internalGetMutableSignal();
                		SignalUtil.getAbsAmpMaxTof(signal, data);
                    } else {
                    	// Utilise le service si toutes les données en entrée ne sont pas dans un cache.
                		internalComputeAmpMaxTofTirFromSignal(data);
                    }
                	
                	// Enregistrement dans le cache
                	 synchronized (IbstSignalDataCachePart.this) {
	            	if (closed) {
	                    throw new InterruptedException();
	        		}
	            	int nbTir = gridPart.getNbTir();
                	int nbSeq = gridPart.getNbSequence();
                	int nbLig = gridPart.getNbLigne();
                	int nbRaf = gridPart.getNbRafale(numLig);
                	
                	
                	// The amplitude cache is written only if it lacked this slot, so an existing
                	// value is never overwritten.
                	if (!amplitudeMaxComputed) {
	                	double[][][][] maxTir = refMaxTir.get();
	                	if (maxTir == null) {
	                		if (LOG.isLoggable(Level.INFO)) {
	    				        LOG.log(Level.INFO, "Construction of cache maxTir");
	    				    }
	                		maxTir = new double[nbTir][][][];
	                		refMaxTir = new SoftReference<double[][][][]>(maxTir);
	                	}
	                    if (maxTir[iTir] == null) {
	                    	maxTir[iTir] = new double[nbSeq][][];
	                    }
	                    if (maxTir[iTir][iSeq] == null) {	                    	 
	                    	maxTir[iTir][iSeq] = new double[nbLig][];
	                    }
	                    if (maxTir[iTir][iSeq][iLig] == null) {
	                    	maxTir[iTir][iSeq][iLig] = new double[nbRaf];
	                    	nbRaf = gridPart.getNbRafale(numLig);
	                    	double[] newArray = new double[nbRaf];
	                    	Arrays.fill(newArray, Double.NaN);
	                    	maxTir[iTir][iSeq][iLig] = newArray;
	                    }
	                    maxTir[iTir][iSeq][iLig][iRaf] = data.getAmplitudeMax();
                	}
                    
                    
                    // The time cache is likewise written only when its slot was empty.
                    if (!tofComputed) {
	                    double[][][][] tpsMaxTir = refTpsMaxTir.get();
	                	if (tpsMaxTir == null) {
	                		if (LOG.isLoggable(Level.INFO)) {
	    				        LOG.log(Level.INFO, "Construction of cache tpsMaxTir");
	    				    }
	                		tpsMaxTir = new double[nbTir][][][];
	                		refTpsMaxTir = new SoftReference<double[][][][]>(tpsMaxTir);
	                	}
	                    if (tpsMaxTir[iTir] == null) {
	                    	tpsMaxTir[iTir] = new double[nbSeq][][];
	                    }
	                    if (tpsMaxTir[iTir][iSeq] == null) {	                    	 
	                    	tpsMaxTir[iTir][iSeq] = new double[nbLig][];
	                    }
	                    if (tpsMaxTir[iTir][iSeq][iLig] == null) {
	                    	nbRaf = gridPart.getNbRafale(numLig);
	                    	double[] newArray = new double[nbRaf];
	                    	Arrays.fill(newArray, Double.NaN);
	                    	tpsMaxTir[iTir][iSeq][iLig] = newArray;
	                    }
	                    tpsMaxTir[iTir][iSeq][iLig][iRaf] = data.getTof();
                    }
                 }
                }       
        	} else {
        		// Without the cache, nothing is stored, and the source is chosen the same way as
        		// on a miss.
        		if (cacheSignal != null) {
        			final ISignal signal = internalGetMutableSignal();
        			SignalUtil.getAbsAmpMaxTof(signal, data);
            	} else {
            		// Utilise le service si toutes les données en entrée ne sont pas dans un cache.
            		internalComputeAmpMaxTofTirFromSignal(data);
            	}
        	}
        }
        
        /**
         * Computes the amplitude through getSumSignal, so the signal cache is used when present.
         */
        protected double internalComputeMaxTirFromSignal() throws InterruptedException {
        	final Signal signal = getSumSignal();
            
            final double[] sig = signal.getRe();
            return SignalUtil.computeAbsAmpMax(sig);
        }
        
        /**
         * Uses the outer time base, getTpsMin and getDt, on the summed signal's real part.
         */
        protected double internalComputeTpsMaxTirFromSignal() throws InterruptedException {
        	assert (hasSignals());
        	final Signal signal = getSumSignal();
            
            final double[] sig = signal.getRe();
            final double t0 = getTpsMin();
            final double dt = getDt();
            return SignalUtil.computeAbsTof(sig, t0, dt);
        }
        
        /**
         * Takes both values from the mutable summed signal in a single SignalUtil call.
         */
        protected void internalComputeAmpMaxTofTirFromSignal(final MutableAmpMaxTofData data) throws InterruptedException {
        	assert (data != null);
        	assert (hasSignals());
        	final ISignal signal = getMutableSumSignal();
            SignalUtil.getAbsAmpMaxTof(signal, data);
        }
        
        
        protected abstract double internalComputeMaxTirFromPeak() throws InterruptedException;       
        protected abstract double internalComputeTpsMaxTirFromPeak() throws InterruptedException;
        
        /**
         * Applies the absolute value to the peak amplitude, matching the other peak paths.
         */
        protected void internalComputeAmpMaxTofTirFromPeak(final MutableAmpMaxTofData data) throws InterruptedException {
        	assert (data != null);
        	final double amplitudeMax = Math.abs(internalComputeMaxTirFromPeak());
        	final double tof = internalComputeTpsMaxTirFromPeak();
        	
        	data.setAmplitudeMax(amplitudeMax);
        	data.setTof(tof);
        }
    }

    /**
     * Returns 0.0 for every position.
     */
    @Override
    public double getTimeDifference(final int numLig, final int numRaf, final int numSeq, final int numTir) throws InterruptedException {
        return 0.0d;
    }

    
    /**
     * Cache lookup for the sync-event time, with the layout [iTir][iSeq][iLig][iRaf]. A miss calls
     * computeTpsEvtSync outside the lock and then stores the result under the lock in a NaN-filled
     * row.
     */
    @Override
    public final double getTimeOfSyncEvt(final int numLig, final int numRaf, final int numSeq, final int numTir) throws InterruptedException {
        double tpsEvtSyncValue = Double.NaN;
        if (useCache) {
            final int iTir = numTir - gridPart.getFirstTirNum();
            final int iSeq = numSeq - gridPart.getFirstSequenceNum();
            final int iLig = numLig - gridPart.getFirstLigneNum();
            final int iRaf = numRaf - gridPart.getFirstRafaleNum(numLig);

            synchronized (this) {
            	if (closed) {
                    throw new InterruptedException();
            	}
            	
                final double[][][][] tpsEvtSync = refTpsEvtSync.get();
                if (tpsEvtSync != null && tpsEvtSync[iTir] != null && tpsEvtSync[iTir][iSeq] != null && tpsEvtSync[iTir][iSeq][iLig] != null) {
                    tpsEvtSyncValue = tpsEvtSync[iTir][iSeq][iLig][iRaf];
                }
            }
            // The computation runs unlocked, so other threads are not held up. A close() in the
            // meantime makes the store below throw InterruptedException.
            if (Double.isNaN(tpsEvtSyncValue)) {
                tpsEvtSyncValue = computeTpsEvtSync(numLig, numRaf, numSeq, numTir);
                
                synchronized (this) {
	            	if (closed) {
	                    throw new InterruptedException();
	            	}
	            	
                	double[][][][] tpsEvtSync = refTpsEvtSync.get();
	                if (tpsEvtSync == null) {
	                	int nbTir = gridPart.getNbTir();
	                	tpsEvtSync = new double[nbTir][][][];
	                    refTpsEvtSync = new SoftReference<double[][][][]>(tpsEvtSync);
	                }
	                                    
	                if (tpsEvtSync[iTir] == null) {
	                	int nbSeq = gridPart.getNbSequence();
	                	tpsEvtSync[iTir] = new double[nbSeq][][];
	                }
	                if (tpsEvtSync[iTir][iSeq] == null) {
	                	int nbLig = gridPart.getNbLigne();
	                	tpsEvtSync[iTir][iSeq] = new double[nbLig][];
	                }
	                // The row is sized by the line's rafale count and filled with NaN, so its
	                // other slots stay misses.
	                if (tpsEvtSync[iTir][iSeq][iLig] == null) {
	                	int nbRaf = gridPart.getNbRafale(numLig);
	                	double[] newArray = new double[nbRaf];
	                	Arrays.fill(newArray, Double.NaN);
	                	tpsEvtSync[iTir][iSeq][iLig] = newArray;
	                }
	                tpsEvtSync[iTir][iSeq][iLig][iRaf] = tpsEvtSyncValue;
	                return tpsEvtSyncValue;
                }
            }
        } else {
        	tpsEvtSyncValue = computeTpsEvtSync(numLig, numRaf, numSeq, numTir);
        }
        return tpsEvtSyncValue;
    }
    
    
    /**
     * Calcul l'instant de synchronisation d'un tir, cas normal.
     * 
     * @param numLig
     *            numéro de ligne.
     * @param numRaf
     *            numéro de rafale.
     * @param numSeq
     *            numéro de sequence.
     * @param numTir
     *            numéro de tir.
     * @return l'instant de synchronisation.
     * @throws InterruptedException
     *             si le thread est interrompu.
     */
    protected abstract double computeTpsEvtSync(final int numLig, final int numRaf, final int numSeq, final int numTir) throws InterruptedException;
}
