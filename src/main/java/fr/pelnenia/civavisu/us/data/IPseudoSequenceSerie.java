/*
 * Gives the same kind of access as a single pseudo-sequence, with series added as a further
 * dimension. Ray path, signal and per-shot maximum take a series number as well as a shot number.
 * Counts, sample numbering, the time range, signal extremes and the sampling step take no series
 * argument and so apply to all series. Every method may throw InterruptedException.
 */
package fr.pelnenia.civavisu.us.data;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.tdsalgo.Signal;

public interface IPseudoSequenceSerie {

	public int getNbSeries() throws InterruptedException;
	
	public int getFirstSerieNum() throws InterruptedException;
	
	public int getNbTir() throws InterruptedException;

	public int getFirstTirNum() throws InterruptedException;
	
	public int getNbEch() throws InterruptedException;

	public int getFirstEchNum() throws InterruptedException;
	
	public double getTps(int numEch) throws InterruptedException;
	
	public int getNumEch(double tps) throws InterruptedException;

	public double getTpsMin() throws InterruptedException;
	
	public double getTpsMax() throws InterruptedException;
	
	public RayPath3D getRayDesc3D(int serieNum, int numTir) throws InterruptedException;

	public Signal getSignal(int numSerie, int numTir) throws InterruptedException;
	
	public double getMaxTir(int numSerie, int numTir) throws InterruptedException;
	
	public double getMaxSigValue() throws InterruptedException;

	public double getMinSigValue() throws InterruptedException;

	public double getDt() throws InterruptedException;

	public boolean isModeReflexion() throws InterruptedException;

}
