/*
 * Declares read access to sampled signal data: sample counts and times, reference values, gains,
 * amplitude extremes, and whole or per-voie Signal objects, each addressed by the four indices
 * numEmet, numRecep, numMode and emetPulse. It also declares persistence through saveTo and
 * loadFrom, and an IDataAccessorIterator over a given domain.
 */
package fr.pelnenia.civavisu.src.ibst;

import fr.pelnenia.ceaaccess.us.IDomainDefinition;
import fr.pelnenia.civa.util.Flags;
import fr.pelnenia.civavisu.src.ibst.dataaccessor.IDataAccessorIterator;
import fr.pelnenia.tdsalgo.Signal;

import java.io.File;
import java.io.IOException;

/**
 * Apart from saveTo, loadFrom, hasSignals and getPulseWidth, every method declares
 * InterruptedException, so callers must handle interruption on almost every read.
 */
public interface IIbstSignalDataPart {

	public int getNbEch() throws InterruptedException;

	public int getNbEchReference() throws InterruptedException;

	public int getFirstEchNum() throws InterruptedException;

	/**
	 * Maps an int sample number to a double time, the reverse signature of getNumEch(double).
	 */
	public double getTps(int numEch) throws InterruptedException;

	public double getTpsMin() throws InterruptedException;

	public double getTpsMax() throws InterruptedException;

	/**
	 * Takes the four signal indices, so these absolute bounds can differ per signal, while
	 * getTpsMin and getTpsMax take none.
	 */
	public double getAbsoluteTpsMin(int numEmet, int numRecep, int numMode, int emetPulse)
			throws InterruptedException;

	public double getAbsoluteTpsMax(int numEmet, int numRecep, int numMode, int emetPulse)
			throws InterruptedException;

	public double getAbsoluteTps(int numEmet, int numRecep, int numMode, int emetPulse, int numEch)
			throws InterruptedException;

	public double getAmpReference() throws InterruptedException;

	public double getTpsMinReference() throws InterruptedException;

	public double getTpsMaxReference() throws InterruptedException;

	public double getFrequenceCentrale() throws InterruptedException;

	public double getGainHardware() throws InterruptedException;

	public double getGainSoftware() throws InterruptedException;

	/**
	 * Takes a time and returns an int sample number; getNumEchInRef has the same signature.
	 */
	public int getNumEch(double tps) throws InterruptedException;

	public int getNumEchInRef(double tps) throws InterruptedException;

	public double getDt() throws InterruptedException;

	public double getMaxSigValue() throws InterruptedException;

	public double getMinSigValue() throws InterruptedException;

	public Signal getSignal(int numEmet, int numRecep, int numMode, int emetPulse)
			throws InterruptedException;

	public double getAbsMaxTir(int numEmet, int numRecep, int numMode, int emetPulse)
			throws InterruptedException;

	public double getTpsMaxTir(int numEmet, int numRecep, int numMode, int emetPulse)
			throws InterruptedException;

	/**
	 * The voie count is per indexed signal, while getNbVoiesMax takes no indices.
	 */
	public int getNbVoies(int numEmet, int numRecep, int numMode, int emetPulse)
			throws InterruptedException;

	public int getNbVoiesMax() throws InterruptedException;

	public Signal getSignalVoie(int numEmet, int numRecep, int numMode, int emetPulse, int numVoie)
			throws InterruptedException;

	public double getMaxVoie(int numEmet, int numRecep, int numMode, int emetPulse, int numVoie)
			throws InterruptedException;

	public double getTpsMaxVoie(int numEmet, int numRecep, int numMode, int emetPulse, int numVoie)
			throws InterruptedException;

	public boolean hasVoies() throws InterruptedException;

	public boolean hasSommes() throws InterruptedException;

	public boolean isAlternativesWaves() throws InterruptedException;

	/**
	 * saveTo and loadFrom take the same File and extension pair and report failure through
	 * IOException rather than InterruptedException.
	 */
	public void saveTo(File file, String extension) throws IOException;

	public void loadFrom(File file, String extension) throws IOException;

	public IDataAccessorIterator getDataAccessorIterator(IDomainDefinition domain,
			Flags ousTableIslThreshold, int option) throws InterruptedException;

	public int getNbModesByEch() throws InterruptedException;

	public boolean hasSignals();

	public boolean hasPeaks() throws InterruptedException;

	/**
	 * These three timing methods take numEch in the fourth index position, where the signal
	 * accessors take emetPulse.
	 */
	public double getTimeDifference(int numEmet, int numRecep, int numMode, int numEch)
			throws InterruptedException;

	public double getTimeOfSyncEvt(int numEmet, int numRecep, int numMode, int numEch)
			throws InterruptedException;

	public double getAbsTimeOfSyncEvt(int numEmet, int numRecep, int numMode, int numEch)
			throws InterruptedException;

	/**
	 * The only method here that takes both numVoie and numEch.
	 */
	public double getRefTimeOfNumEch(int numEmet, int numRecep, int numMode, int numVoie, int numEch)
			throws InterruptedException;

	/**
	 * Like hasSignals, declares no checked exception.
	 */
	public double getPulseWidth();

}
