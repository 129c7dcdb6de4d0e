/*
 * Declares read-only access to a set of shots on one time base: sample times and sample numbers,
 * per-shot signals, ray paths and maxima, global signal extremes, the sampling step and a
 * reflection-mode flag. Every method may throw InterruptedException, so callers must handle an
 * interrupt during any read.
 */
package fr.pelnenia.civavisu.us.data;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.tdsalgo.Signal;

public interface IPseudoSequence {

	public double getTps(int numEch) throws InterruptedException;

	public int getNbTir() throws InterruptedException;

	public int getFirstTirNum() throws InterruptedException;

	public double getTpsMin() throws InterruptedException;

	public double getTpsMax() throws InterruptedException;

	public RayPath3D getRayDesc3D(int numTir) throws InterruptedException;

	public int getNumEch(double tps) throws InterruptedException;

	public int getNbEch() throws InterruptedException;

	public int getFirstEchNum() throws InterruptedException;

	public Signal getSignal(int numTir) throws InterruptedException;

	public double getMaxTir(int numTir) throws InterruptedException;

	public double getMaxSigValue() throws InterruptedException;

	public double getMinSigValue() throws InterruptedException;

	public double getDt() throws InterruptedException;

	public boolean isModeReflexion() throws InterruptedException;

}
