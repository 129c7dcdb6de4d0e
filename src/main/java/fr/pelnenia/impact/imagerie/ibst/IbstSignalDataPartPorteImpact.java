/*
 * Exposes the part of an acquisition covered by one gate as an IBST signal source. Amplitude
 * bounds and the element count are read once in the constructor, while the sampling period and
 * gate bounds are read on every call. In one case the window is corrected against the synchro
 * gate: when the gate is the numerization gate, linearize is set and a synchro gate exists.
 * getNbEch then removes the synchro gate's length, and getTpsMin subtracts the synchro gate's
 * start. getTps, getTpsMax, getNumEch and the reference getters are built on these two methods, so
 * they follow the same correction.
 */
package fr.pelnenia.impact.imagerie.ibst;

import fr.pelnenia.ceaaccess.us.IDomainDefinition;
import fr.pelnenia.civa.util.Flags;
import fr.pelnenia.civavisu.src.ibst.IIbstSignalDataPart;
import fr.pelnenia.civavisu.src.ibst.dataaccessor.IDataAccessorIterator;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.util.ModelConstants;
import fr.pelnenia.tdsalgo.Signal;
import fr.m2m.hal.settings.data.interfaces.IGate;

import java.io.File;
import java.io.IOException;

/**
 * Implémentation de la methode getSignal du composant IIbstSignalDataPart. Permet d'acceder au 'signaux STB ou A-Scan' 
 * Implementation de {@link IIbstSignalDataPart}.
 * La taille depend de la porte disponible. 
 * 
 * @See {@link IIbstSignalDataPart}
 * @See {@link Signal}
 *
 */
class IbstSignalDataPartPorteImpact implements IIbstSignalDataPart {
	
	/**
	 * Supplies the sampling period and the synchro gate on each call, and the amplitude values
	 * once at construction.
	 */
	private final IImmutableModelImpact model;
	
	/**
	 * Gate. 
	 */
	private final IGate gate;
	/**
	 * Valeur minimum. 
	 */
	private final double amplitudeMinValue;
	/**
	 * Valeur maximum. 
	 */
	private final double amplitudeMaxValue;
	/**
	 * Valeur de reference. 
	 */
	private final double amplitudeRefValue;

	
	/**
	 * Signal returned by getSignal. It is created lazily and wraps the echs buffer.
	 */
	private Signal signal;

	/**
	 * Sample buffer wrapped by signal. It is sized from getNbEch.
	 */
	private double[] echs;
	
	private static final boolean IS_ALTERNATIVE_WAVES = true;
	
	private boolean dataLoaded = false;
	
	
	



	/**
	 * Transducer element count taken once at construction. It is returned by getNbVoies for any
	 * indices.
	 */
	private final int nbVoies;
	
	
	/**
	 * Turns on the synchro-gate correction in getNbEch and getTpsMin. It only has an effect for
	 * the numerization gate.
	 */
	private final boolean linearize;
	
	IbstSignalDataPartPorteImpact(IImmutableModelImpact model,  IGate gate, boolean linearize) {
		this.model = model;
		this.gate = gate;
		// These four values are snapshots: later calls return what the model gave here, not what
		// it returns afterwards.
		this.nbVoies =  model.getNbElementsTraducteur();
		this.amplitudeMinValue = model.getAmplitudeMinValue();
		this.amplitudeMaxValue = model.getAmplitudeMaxValue();
		this.amplitudeRefValue = model.getAmplitudeRefValue();
		this.linearize = linearize;
	}

	
	/**
	 * @return Valeur de reference. 
	 */
	
	@Override
	public double getAmpReference() {
		return amplitudeRefValue;
	}

	@Override
	public double getMinSigValue() {
		return amplitudeMinValue;
	}

	@Override
	public double getMaxSigValue() {
		return amplitudeMaxValue;
	}

	@Override
	public double getDt() {
		return model.getSamplingPeriod();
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
		// Span from the gate's earliest start to its latest end.
		double gateLength = gate.getMaxEnd() - gate.getMinStart();
		// En mode linearise, la porte 32 est raccourcie de la longueur de la porte 31
		if (gate.getId() == ModelConstants.NUMERIZATION_GATE_ID && linearize) {
			IGate synchroGate = model.getGateForId(ModelConstants.SYNCHRO_GATE_ID);
			// When there is no synchro gate, no correction is applied and the raw gate length is
			// kept.
			if (synchroGate!=null) {
				double synchroGateLength = synchroGate.getMaxEnd() - synchroGate.getMinStart();
				gateLength -= synchroGateLength;
			}
		}
		
		// The count is floor(length / dt + 1), i.e. the number of samples covering both ends, with
		// a minimum of 2. For example, length 10 with dt 0.5 gives 21. Linearized with a synchro
		// length of 4, it gives 6 / 0.5 + 1 = 13. A length shorter than dt, or negative after the
		// subtraction, is raised to 2.
		return Math.max((int) (gateLength/model.getSamplingPeriod() + 1.0), 2);
	}
	
	/**
	 * Le nombre de voies est le nombre d'elements du traducteur
	 */
	@Override
	public int getNbVoies(int numLig, int numRaf, int numSeq, int numTir) {
		// The indices are ignored, and the element count cached at construction is returned.
		return nbVoies;
	}

	@Override
	public int getNumEch(double tps) {
		int nbEchs = getNbEch();
	    double t0  = getTpsMin();
	    double dt  = getDt();
	    // Rounds to the nearest sample, as in getTps's inverse. The clamp uses the gate-based
	    // count from getNbEch, so with linearization the index is relative to the shifted start.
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
	    // Reuse is keyed only on the length. If the gate start moves but the count stays the same,
	    // the cached Signal keeps its old start time.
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
		return getTpsMin()+numEch*getDt();
	}

	@Override
	public double getTpsMax() {
		// Time of the last sample, using the possibly shifted start. For example, tMin 20, dt 0.5
		// and 21 samples give 30.
		return getTpsMin() + getDt()*(getNbEch()-1);
	}

	@Override
	public double getTpsMaxTir(int numLig, int numRaf, int numSeq, int numTir) {
		throw new UnsupportedOperationException();
	}

	@Override
	public double getTpsMaxVoie(int numLig, int numRaf, int numSeq, int numTir, int numVoi) {
		// Returns the raw gate end, without the synchro shift that getTpsMin applies in linearized
		// mode.
		return gate.getMaxEnd();		
	}

	@Override
	public double getTpsMin() {
		double tpsMin = gate.getMinStart();
		// Example: a numerization gate starting at 20 with a synchro gate starting at 5 gives tMin
		// = 15, i.e. a time measured from the synchro gate's start.
		if (gate.getId() == ModelConstants.NUMERIZATION_GATE_ID && linearize) {
			IGate synchroGate = model.getGateForId(ModelConstants.SYNCHRO_GATE_ID);
			if (synchroGate!=null) {
				tpsMin -= synchroGate.getMinStart();
			}
		}
		return tpsMin;
	}

	/**
	 * Ceci n'est pas l'enveloppe !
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
		return 0.0;
	}

	@Override
	public double getGainSoftware() throws InterruptedException {
		return 0.0;
	}


	@Override
	public double getFrequenceCentrale() throws InterruptedException {
		throw new UnsupportedOperationException();
	}

	
	
	@Override
	public IDataAccessorIterator getDataAccessorIterator(IDomainDefinition domain, Flags flags, int typeOnde) throws InterruptedException {
		throw new UnsupportedOperationException();
	}

	/**
	 * @return le nombre de voies
	 * @throws InterruptedException
	 */
	@Override
	public int getNbVoiesMax() throws InterruptedException{
		return 1;
	}

	@Override
	public int getNbEchReference() throws InterruptedException {
		// The reference sample count and window equal the gate's own values, including the
		// linearized correction.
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
		// getNbEch never returns less than 2, so this returns true whenever the gate and model
		// calls complete.
		return getNbEch()>1;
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
