/*
 * Exposes one gate of one salvo as a single-channel IBST signal source. The gate is looked up once
 * through the frame reader manager's gate data accessor. Every value is fixed in the constructor,
 * in three groups. The gate's start and end give the signal window. The model's sampling period
 * gives dt. The model's digitization delay and depth give a separate reference window. A gate
 * whose end precedes its start is replaced by a window from 0 to 0.1 with no samples. Methods
 * needing per-shot data or gains throw UnsupportedOperationException.
 */
package fr.pelnenia.impact.imagerie.ibst;

import fr.pelnenia.ceaaccess.us.IDomainDefinition;
import fr.pelnenia.civa.util.Flags;
import fr.pelnenia.civavisu.src.ibst.IIbstSignalDataPart;
import fr.pelnenia.civavisu.src.ibst.dataaccessor.IDataAccessorIterator;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.model.data.frame.FrameReaderManager;
import fr.pelnenia.impact.model.data.frame.data.GateDataAccessor;
import fr.pelnenia.tdsalgo.Signal;
import fr.m2m.hal.settings.data.interfaces.IGate;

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
class IbstSignalDataPartPortesImpact implements IIbstSignalDataPart {
	

	/**
	 * Obtenir le signal en cours
	 */
	private Signal signal;
	
	/**
	 * Buffer wrapped by signal. Its length equals nbEchs, so it is empty for an empty gate.
	 */
	private double[] echs;
	
	/**
	 * La quantite d'echantillon par Gate
	 */
	private int nbEchs = Integer.MIN_VALUE;
	
	/**
	 * The reference window comes from the digitizer settings, not the gate. It is returned by
	 * getTpsMinReference and getTpsMaxReference.
	 */
	private final double tMinRef;
	private final double tMaxRef;


	
	/**
	 * This initial value is always overwritten by the constructor.
	 */
	private double tMin = Double.MAX_VALUE;

	
	private double dt = 0;

	
	/**
	 * Double.MIN_VALUE is the smallest positive double, not a negative one. The constructor always
	 * overwrites it.
	 */
	private double tMax = Double.MIN_VALUE;
	
	
	
	
	private static final boolean IS_ALTERNATIVE_WAVES = true;
	
	
	private boolean dataLoaded = false;
	
	
	/**
	 * Valeur minimum. 
	 */
	private final double minValue;
	/**
	 * Valeur maximum. 
	 */
	private final double maxValue;
	
	private final double refValue;

	
	IbstSignalDataPartPortesImpact(IImmutableModelImpact model, FrameReaderManager frameReaderManager, int numRafale, int numPorte) {
		
		// Gate bounds are copied into primitive fields here, so later changes to the gate object
		// do not affect this instance.
		GateDataAccessor gateDataAccessor = frameReaderManager.getDataAccessorProvider().getGateDataAccessor();
		IGate gate = gateDataAccessor.getGate(numRafale, numPorte);
		
		this.tMin = gate.getMinStart();
		this.tMax = gate.getMaxEnd();

		this.dt = model.getSamplingPeriod();
		this.tMinRef = model.getDigitDelay();
		// Uses depth steps rather than depth - 1, so the reference end lies one step past the last
		// digitized sample. For example, delay 5, dt 0.1 and depth 100 give 15.
		this.tMaxRef = this.tMinRef + this.dt * model.getDigitDepth();
		this.minValue = model.getAmplitudeMinValue();
		this.maxValue = model.getAmplitudeMaxValue();
		this.refValue = model.getAmplitudeRefValue();


		// Double.compare accepts equal bounds, which leads to zero samples rather than the
		// fallback branch.
		if (Double.compare(this.tMax,this.tMin) >= 0) {
			// The count is floor(span / dt), with no +1. For example, 10 to 12 with dt 0.5 gives
			// 4. A dt of 0 with a positive span casts infinity to Integer.MAX_VALUE.
			this.nbEchs = (int) ((this.tMax-this.tMin) /this.dt);
		}else {
			// Fallback for an inverted gate: a placeholder window of 0 to 0.1 with no samples.
			this.tMin = 0.0;
			this.tMax = 0.1;
			this.nbEchs = 0;
		}
	}
	

	@Override
	public double getAmpReference() {
		return refValue;
	}

	@Override
	public double getMinSigValue() {
		return minValue;
	}

	@Override
	public double getMaxSigValue() {
		return maxValue;
	}

	@Override
	public double getDt() {
		return dt;
	}

	@Override
	public int getFirstEchNum() {
		return 0;
	}

	@Override
	public double getMaxVoie(int numLig, int numRaf, int numSeq, int numTir, int numVoi) throws InterruptedException {
		throw new UnsupportedOperationException();
	}

	@Override
	public int getNbEch() {
		// May be 0 for an empty or inverted gate.
		return this.nbEchs;
	}
	
	@Override
	public int getNbVoies(int numLig, int numRaf, int numSeq, int numTir) {
		// A gate is exposed as a single channel for any indices. getNbVoiesMax also relies on
		// this.
		return 1;
	}

	@Override
	public int getNumEch(double tps) {
		int nbEchs = getNbEch();
	    double t0  = getTpsMin();
	    double dt  = getDt();
	    // Rounds to the nearest sample relative to the gate start. When nbEchs is 0, every
	    // non-negative index is clamped to -1.
	    int numEch = (int) ((tps - t0) / dt + 0.5);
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
	    // Rebuilt only when missing or when the length differs from nbEchs. Since nbEchs is fixed
	    // after construction, the Signal is built once and then reused.
	    if ((this.echs == null) || (this.echs.length != this.getNbEch())) {
	      this.echs = new double[this.getNbEch()];
	      this.signal = new Signal(this.getTpsMin(), this.getDt(), this.echs, null);
	    }
	    return signal;
	}

	
	@Override
	public Signal getSignalVoie(int numLig, int numRaf, int numSeq, int numTir, int numVoie) throws InterruptedException {
		throw new UnsupportedOperationException();
	}

	@Override
	public double getTps(int numEch) {
		// The index is not clamped, so indices outside [0, nbEchs - 1] extrapolate linearly.
		return getTpsMin()+numEch*getDt();
	}

	@Override
	public double getTpsMax() {
		// Returns the gate end directly, which can lie past the last sample because the count is
		// floored. For example, 10 to 12 with dt 0.5 has its last sample at 11.5 but returns 12.
		return this.tMax;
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
	public double getTpsMin() {
		return this.tMin;
	}

	/**
	 * 
	 * Ceci n'est pas l'enveloppe  
	 */
	@Override
	public boolean isAlternativesWaves() {
		return IS_ALTERNATIVE_WAVES;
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
		throw new UnsupportedOperationException();
	}

	@Override
	public double getGainSoftware() throws InterruptedException {
		throw new UnsupportedOperationException();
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
		return getNbVoies(0, 0, 0, 0);
	}

	@Override
	public int getNbEchReference() throws InterruptedException {
		// The count is the gate's, while the reference times are the digitizer window from the
		// constructor.
		return this.nbEchs;
	}

	@Override
	public double getTpsMinReference() throws InterruptedException {
		return this.tMinRef;
	}

	@Override
	public double getTpsMaxReference() throws InterruptedException {
		return this.tMaxRef;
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
		throw new UnsupportedOperationException();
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
	public double getAbsMaxTir(int numIncMec, int numBalMec, int numBalElec, int numTir)throws InterruptedException {
		throw new UnsupportedOperationException();
	}


	@Override
	public boolean hasPeaks() throws InterruptedException {
		throw new UnsupportedOperationException();
	}
	
	

}
