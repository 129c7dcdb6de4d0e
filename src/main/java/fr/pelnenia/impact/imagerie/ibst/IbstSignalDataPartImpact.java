/*
 * Exposes one digitized acquisition as a signal source for the IBST viewer. The time axis has
 * three parts: the start is the digitization delay, the step is the sampling period, and the count
 * is the digitization depth. getTps, getTpsMax and getNumEch are all derived from getTpsMin, getDt
 * and getNbEch, and the reference-window getters delegate to the same three. As a result, the
 * reference window and the signal window are always identical. Each model-backed getter reads the
 * model on every call rather than caching a value. Methods tied to individual shots, channels or
 * files throw UnsupportedOperationException.
 */
package fr.pelnenia.impact.imagerie.ibst;

import fr.pelnenia.ceaaccess.us.IDomainDefinition;
import fr.pelnenia.civa.util.Flags;
import fr.pelnenia.civavisu.src.ibst.IIbstSignalDataPart;
import fr.pelnenia.civavisu.src.ibst.dataaccessor.IDataAccessorIterator;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.tdsalgo.Signal;

import java.io.File;
import java.io.IOException;

/**
 * Implémentation de la methode getSignal du composant IIbstSignalDataPart. Permet d'acceder au 'signaux STB ou A-Scan' 
 * Implementation de {@link IIbstSignalDataPart}
 * 
 * @See {@link IIbstSignalDataPart}
 * @See {@link Signal}
 *
 */
class IbstSignalDataPartImpact implements IIbstSignalDataPart {
	
	/**
	 * The only source of acquisition settings. Each getter reads through it at call time, so
	 * results follow whatever the model returns at that moment.
	 */
	private final IImmutableModelImpact model;

	
	/**
	 * Signal returned by getSignal. It is created lazily and wraps the echs buffer below.
	 */
	private Signal signal;
	
	
	/**
	 * Sample buffer wrapped by signal. It is reallocated only when its length no longer matches
	 * getNbEch.
	 */
	private double[] echs;
	
	/**
	 * Par defaut la ou le signal demarre 
	 */
	private static final int FIRST_ECH_NUM = 0;
	/**
	 * Constant answer returned by isAlternativesWaves.
	 */
	private static final boolean IS_ALTERNATIVE_WAVES = true;
	
	
	private boolean dataLoaded = false;

	
	IbstSignalDataPartImpact(IImmutableModelImpact model) {
		this.model = model;
		
	}

	
	
	@Override
	public double getAmpReference() {
		return model.getAmplitudeRefValue();
	}

	@Override
	public double getMinSigValue() {
		return model.getAmplitudeMinValue();
	}

	@Override
	public double getMaxSigValue() {
		return model.getAmplitudeMaxValue();
	}

	@Override
	public double getDt() {
		return model.getSamplingPeriod();
	}

	@Override
	public int getFirstEchNum() {
		return FIRST_ECH_NUM;
	}

	@Override
	public double getMaxVoie(int numLig, int numRaf, int numSeq, int numTir, int numVoi) throws InterruptedException {
		throw new UnsupportedOperationException();
	}

	@Override
	public int getNbEch() {
		return model.getDigitDepth();
	}

	@Override
	public int getNbVoies(int numLig, int numRaf, int numSeq, int numTir) throws InterruptedException {
		// All four indices are ignored. The count comes from the reception-mode transducer through
		// ImpactTools, whereas getNbVoiesMax reads getNbElementsTraducteur directly. The two
		// values therefore come from different model calls.
		return ImpactTools.computeNbElements(model.getTransducer(IImmutableModelImpact.EnumModeER.RECEPTION));
	}

	@Override
	public int getNumEch(double tps) {
		int nbEchs = getNbEch();
	    double t0  = getTpsMin();
	    double dt  = getDt();
	    // Adding 0.5 before the cast rounds to the nearest sample for non-negative offsets. For
	    // example, with t0 = 10 and dt = 2: tps = 15 gives 2.5 + 0.5 = 3, and tps = 14.9 gives
	    // 3.45, which truncates to 3.
	    int numEch = (int) ((tps - t0) / dt + 0.5);
	    // The result is clamped to [0, nbEchs - 1], so times before or after the window map to the
	    // first or last sample. If getNbEch returns 0, any non-negative index falls into the upper
	    // branch and becomes -1.
	    if (numEch < 0) {
	    	numEch = 0;
	    }
	    else if (numEch > nbEchs - 1) {
	    	numEch = nbEchs - 1;
	    }
	    return numEch;
	}

	@Override
	public boolean hasSommes() {
		return true;
	}

	@Override
	public boolean hasVoies() {
		return true;
	}

	@Override
	public Signal getSignal(int numLig, int numRaf, int numSeq, int numTir) throws InterruptedException {
		System.out.println("WARNING: appel a getSignal, recopie des donn\u00e9es depuis la trame");
	    // The buffer and Signal are rebuilt only when missing or when the sample count has
	    // changed. Otherwise the same instance is returned for any indices, still carrying the
	    // start time and dt read when it was allocated.
	    if ((this.echs == null) || (this.echs.length != this.getNbEch())) {
	      this.echs = new double[this.getNbEch()];
	      // The new array is zero-filled by Java. The Signal is built from the current start time,
	      // step and that buffer.
	      this.signal = new Signal(this.getTpsMin(), this.getDt(), this.echs, null);
	    }
	    return signal;
	}

	@Override
	public Signal getSignalVoie(int numLig, int numRaf, int numSeq, int numTir, int numVoie) throws InterruptedException {
		throw new UnsupportedOperationException();
	}

	
	@Override
	public void loadFrom(File repository, String prefix) throws IOException {
		throw new UnsupportedOperationException();
	}

	@Override
	public void saveTo(File repository, String prefix) throws IOException {
		throw new UnsupportedOperationException();

	}

	@Override
	public double getGainHardware() throws InterruptedException {
		// Both gains are reported as 0.
		return 0;
	}

	@Override
	public double getGainSoftware() throws InterruptedException {
		return 0;
	}


	@Override
	public double getFrequenceCentrale() throws InterruptedException {
		throw new UnsupportedOperationException();
	}

	
	
	@Override
	public IDataAccessorIterator getDataAccessorIterator(IDomainDefinition domaine, Flags flags, int typeOnde) throws InterruptedException {
		return null;
	}

	@Override
	public int getNbVoiesMax() throws InterruptedException{
		return model.getNbElementsTraducteur();
	}

	@Override
	public int getNbEchReference() throws InterruptedException {
		// The reference sample count is the signal's own count, as with the reference start and
		// end times below.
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
	
	
	
	@Override
	public double getAbsoluteTpsMin(int numLig, int numRaf, int numSeq, int numTir) throws InterruptedException {
		throw new UnsupportedOperationException();
	}

	@Override
	public double getAbsoluteTpsMax(int numLig, int numRaf, int numSeq, int numTir) throws InterruptedException {
		throw new UnsupportedOperationException();
	}

	@Override
	public int getNumEchInRef(double tps) throws InterruptedException {
		return getNumEch(tps);

	}

	@Override
	public double getTimeDifference(int numLig, int numRaf, int numSeq, int numTir) throws InterruptedException {
		throw new UnsupportedOperationException();

	}

	@Override
	public double getTimeOfSyncEvt(int numLig, int numRaf, int numSeq, int numTir) throws InterruptedException {
		throw new UnsupportedOperationException();


	}

	@Override
	public double getAbsTimeOfSyncEvt(int numLig, int numRaf, int numSeq, int numTir) throws InterruptedException {
		throw new UnsupportedOperationException();


	}

	@Override
	public double getRefTimeOfNumEch(int numLig, int numRaf, int numSeq, int numTir, int numEch) throws InterruptedException {
		throw new UnsupportedOperationException();


	}

	@Override
	public int getNbModesByEch() throws InterruptedException{
		return 0;
	}

	@Override
	public boolean hasSignals() {
		return false;
	}	

	@Override
	public boolean isAlternativesWaves() {
		return IS_ALTERNATIVE_WAVES;
	}

	@Override
	public double getPulseWidth() {
		throw new UnsupportedOperationException();
	}	
	
	@Override
	public double getAbsoluteTps(int numLig, int numRaf, int numSeq, int numTir, int numEch) throws InterruptedException {
		throw new UnsupportedOperationException();

	}
	
	@Override
	public double getTps(int numEch) {
		// The index is not clamped, so an index outside [0, getNbEch - 1] extrapolates linearly
		// along the axis.
		return getTpsMin()+numEch*getDt();
	}
	

	@Override
	public double getTpsMax() {
		// This is the time of the last sample. For example, delay 5, dt 0.1 and depth 100 give 5 +
		// 0.1 * 99 = 14.9. A depth of 0 gives tMin - dt.
		return getTpsMin() + getDt()*(getNbEch()-1);
	}
	


	@Override
	public double getTpsMin() {
		// The time axis starts at the model's digitization delay.
		return model.getDigitDelay();
	}

	@Override
	public double getTpsMaxTir(int numLig, int numRaf, int numSeq, int numTir) {
		throw new UnsupportedOperationException();
	}
	
	@Override
	public double getTpsMaxVoie(int numLig, int numRaf, int numSeq, int numTir, int numVoi) {
		throw new UnsupportedOperationException();
	}

	@Override
	public double getAbsMaxTir(int numIncMec, int numBalMec, int numBalElec, int numTir)throws InterruptedException {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean hasPeaks() throws InterruptedException {
		throw new UnsupportedOperationException();
	}
	
	/**
	 * Obtenir le modele
	 * @return un objet modele
	 */
	public IImmutableModelImpact getModel() {
		return model;
	}
	
	
	
}
