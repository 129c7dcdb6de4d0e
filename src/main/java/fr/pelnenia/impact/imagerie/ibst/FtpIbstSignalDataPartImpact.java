/*
 * Provides the IBST signal-data part for a single FTP curve: one channel, samples numbered from 0,
 * and a time axis derived through FTPTools. The constructor reads the specimen speed, FTP info,
 * origin, height, depth and the minimum, maximum and reference amplitudes once and keeps them
 * fixed. The time base is recomputed on each call: getTpsMin, getDt and getNbEch go to FTPTools,
 * and getNumEch, getTps, getTpsMax and the reference accessors are built on those three. Many
 * per-acquisition queries throw UnsupportedOperationException, and getSignal returns a cached
 * Signal sized to the current sample count.
 */
package fr.pelnenia.impact.imagerie.ibst;

import fr.pelnenia.ceaaccess.us.IDomainDefinition;
import fr.pelnenia.civa.util.Flags;
import fr.pelnenia.civavisu.src.ibst.IIbstSignalDataPart;
import fr.pelnenia.civavisu.src.ibst.dataaccessor.IDataAccessorIterator;
import fr.pelnenia.impact.imagerie.ibst.provider.IFtpInfoProvider;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.uimodel.EnumFTPOrigin;
import fr.pelnenia.impact.uimodel.FtpInfo;
import fr.pelnenia.impact.util.FTPTools;
import fr.pelnenia.tdsalgo.Signal;

import java.io.File;
import java.io.IOException;

/**
 * Implementation de {@link IIbstSignalDataPart} depuis une trame
 * ayant pour source un fichier ftp.
 *
 */
@SuppressWarnings("unused")
class FtpIbstSignalDataPartImpact implements IIbstSignalDataPart {

    private final FtpInfo ftpInfo;
	private final EnumFTPOrigin origin;
    private final double height;
    private final double depth;
    private final double specimenSpeed;
    private Signal signal;
    private double[] echs;

    private static final int FIRST_ECH_NUM = 0;
    private static final boolean IS_ALTERNATIVE_WAVES = true;

    private final double minValue;
    private final double maxValue;
    private final double refValue;

	private boolean dataLoaded = false;

    FtpIbstSignalDataPartImpact(IImmutableModelImpact model, IFtpInfoProvider ftpInfoProvider) {
    	// Specimen Speed
    	try {
			// The speed is the one for the model's current wave type; an interruption aborts
			// construction as a RuntimeException wrapping it.
			this.specimenSpeed = model.getVelocityInPiece(model.getTypeOndes());
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}

        // FTP Info
		this.ftpInfo = ftpInfoProvider.getFtpInfo(model);

		// Origin, height & depth
		this.origin = ftpInfoProvider.getOrigin(model);
		this.height = ftpInfoProvider.getHeight(model);
		this.depth = ftpInfoProvider.getDepth(model);

    	// The amplitude bounds and reference are read from the model here, so later model changes
    	// do not reach this part; getAmpReference, getMinSigValue and getMaxSigValue return these
    	// stored values.
    	this.minValue = model.getAmplitudeMinValue();
        this.maxValue = model.getAmplitudeMaxValue();
        this.refValue = model.getAmplitudeRefValue();
    }

    /**
     * @return la valeur de la reference de la courbe ("courbe 0").
     */
    public double getAmpReference() {
        return refValue;
    }

    public double getMinSigValue() {
        return minValue;
    }

    public double getMaxSigValue() {
        return maxValue;
    }

    /**
     * @return Renvoie le pas d'echantillonnage
     */
    public double getDt() {
        // Sampling step from the specimen speed, FTP info and height; getTps, getTpsMax and
        // getNumEch all scale by this value.
        return FTPTools.getDt(specimenSpeed, ftpInfo, height);
    }

    /**
     * @return numero du premier echantillon
     */
    public int getFirstEchNum() {
		return FIRST_ECH_NUM;
	}

    	// ----------------------------------------------------------------------
        // Acquisitions
        // ----------------------------------------------------------------------

    public double getMaxVoie( int numLig, int numRaf, int numPos, int numAcq, int numVoie ) throws InterruptedException {
    	throw new UnsupportedOperationException();
    }

    public int getNbEch() {
        // The sample count depends only on the FTP info, so it is the same for every line, scan,
        // position or acquisition index.
        return FTPTools.getNbEch(this.ftpInfo);
    }

    /**
     * Le nombre de voies est toujours la meme
     */
    public int getNbVoies(final int numLig, final int numRaf, final int numPos, final int numTir) throws InterruptedException {
        // All indices are ignored and one channel is reported, consistent with hasVoies returning
        // false.
        return 1;
    }

    /**
     * @return le numero d'echantillon le plus proche de la date demandee
     */
    public int getNumEch(double tps) {

        int nbEchs = getNbEch();
        double t0 = getTpsMin();
        double dt = getDt();
        // Pas d'echantillonnage et premier echantillon -> nombre echs

        int numEch = (int) ((tps  - t0) /  dt + 0.5);

        // Times before t0 clamp to sample 0 and times past the last sample clamp to nbEchs - 1;
        // when getNbEch is 0, any non-negative result becomes -1.
        if( numEch < 0 ) {
        	numEch = 0;
        }
        else if( numEch > nbEchs - 1 ) {
        	numEch = nbEchs - 1;
        }

        return numEch;
    }

    /**
     * Signal a zero, reconstruit quand le nombre d'echantillons change
     */
    public Signal getSignal(int numLig, int numRaf, int numPos, int numAcq) throws InterruptedException {

    	// Printed to standard output on every call, whether or not the array is rebuilt.
    	String msg = "WARNING: appel a getSignal, recopie des donn\u00e9es depuis la trame";
    	System.out.println(msg);

    	// Init
    	if( echs == null || echs.length != this.getNbEch()) {
    		// Init tableau
    		echs = new double[this.getNbEch()];
    		// Construction Signal
    		this.signal = new Signal(getTpsMin(), getDt(), echs, null);
    	}

        // While the sample count is unchanged, the same Signal object is returned whatever the
        // indices. The array is only allocated when it is null or its length no longer matches
        // getNbEch, and nothing here writes into it, so its samples stay 0.
        return this.signal;
    }

    public Signal getSignalVoie( int numLig, int numRaf, int numPos, int numAcq, int numVoie ) throws InterruptedException {
    	throw new UnsupportedOperationException();
    }

    /**
     * @return la date en s correspondant a l'echantillon il vaut getTpsMin() pour 0 etc
     */
    public double getTps(final int numEch) {
        // Linear time axis: sample n lies at getTpsMin() + n * getDt(). n is not range-checked, so
        // indices outside 0 to getNbEch() - 1 give extrapolated times.
        return getTpsMin() + numEch * getDt();
    }

    public double getTpsMax() {
        // Time of the last sample; with getNbEch() = 0 this is one step before getTpsMin().
        return getTpsMin() + getDt() * (getNbEch() - 1);
    }

    public double getTpsMaxTir( int numLig, int numRaf, int numPos, int numTir ) {
    	throw new UnsupportedOperationException();
    }

    public double getTpsMaxVoie( int numLig, int numRaf, int numPos, int numAcq, int numVoie ) {
    	throw new UnsupportedOperationException();
    }

    public double getTpsMin() {
        // Start time from the speed, depth, height and FTP origin, recomputed on each call from
        // the fixed fields.
        return FTPTools.getT0(specimenSpeed, depth, height, origin);
    }

    /**
     * Reports summed data but no per-channel data, matching the single channel from getNbVoies.
     */
    public boolean hasSommes() {
		return true;
	}

    public boolean hasVoies() {
		return false;
	}

    public boolean isAlternativesWaves() {
        return IS_ALTERNATIVE_WAVES;
    }

    public void loadFrom(File repository, String prefix) throws IOException {
    	throw new UnsupportedOperationException();
    }

    public void saveTo(File repository, String prefix) throws IOException {
    	throw new UnsupportedOperationException();
    }

    /**
     * Both hardware and software gains are reported as 0.0.
     */
    @Override
	public double getGainHardware() throws InterruptedException {
		return 0.0d;
	}

	@Override
	public double getGainSoftware() throws InterruptedException {
		return 0.0d;
	}

	@Override
	public double getFrequenceCentrale() throws InterruptedException {
		throw new UnsupportedOperationException();
	}

	@Override
	public IDataAccessorIterator getDataAccessorIterator(IDomainDefinition paquetsEtAcquisitions, Flags flags, int nbPoints) throws InterruptedException {
		return null;
	}

	//----------------------------------------------------------------------------
	// Nb Voies Max

    @Override
	public int getNbVoiesMax() throws InterruptedException {
    	throw new UnsupportedOperationException();
	}

    //----------------------------------------------------------------------------
	// Reference

	@Override
	public int getNbEchReference() throws InterruptedException {
		// The reference curve is the curve itself: its sample count and time bounds delegate to
		// the main accessors, so the two always agree.
		return getNbEch();
	}

	@Override
	public double getTpsMinReference() throws InterruptedException {
		return getTpsMin();
	}

	@Override
	public double getTpsMaxReference() throws InterruptedException {
		return getTpsMax();
	}

	// ----------------------------------------------------------------------

    /**
     * {@inheritDoc}
     */
    @Override
    public double getAbsoluteTpsMin(
            int numLig,
            int numRaf,
            int numPos,
            int numAcq) throws InterruptedException {
    	throw new UnsupportedOperationException();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public double getAbsoluteTpsMax(
            int numLig,
            int numRaf,
            int numPos,
            int numAcq) throws InterruptedException {
    	throw new UnsupportedOperationException();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getNumEchInRef(double tpsInCourbe) throws InterruptedException {
        // Because the reference and the curve share one time base, finding a sample in the
        // reference is the same clamped nearest-sample lookup as getNumEch.
        return getNumEch(tpsInCourbe);
    }

	@Override
	public double getTimeDifference(int numLig, int numRaf, int numPos, int numSl) throws InterruptedException {
		throw new UnsupportedOperationException();
	}

	@Override
	public double getTimeOfSyncEvt(int numLig, int numRaf, int numPos, int numSl) throws InterruptedException {
		throw new UnsupportedOperationException();
	}

	@Override
	public double getAbsTimeOfSyncEvt(int numLig, int numRaf, int numPos, int numAcq) throws InterruptedException {
		throw new UnsupportedOperationException();
	}

	@Override
	public double getRefTimeOfNumEch(int numVOrgane, int numBalPM, int numBalPA, int numAcq, int numEch) throws InterruptedException {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean hasSignals() {
		return true;
	}

	@Override
	public int getNbModesByEch() throws InterruptedException {
		return 0;
	}

	@Override
	public double getPulseWidth() {
		throw new UnsupportedOperationException();
	}

	@Override
	public double getAbsoluteTps(int numLig, int numRaf, int numPos, int numAcq, int numEch) throws InterruptedException {
		throw new UnsupportedOperationException();
	}

	@Override
	public double getAbsMaxTir(int numLig, int numRaf, int numPos, int numAcq) throws InterruptedException {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean hasPeaks() throws InterruptedException {
		throw new UnsupportedOperationException();
	}

}
