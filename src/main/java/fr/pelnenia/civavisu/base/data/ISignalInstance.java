/*
 * Read access to a sampled signal whose sample i sits at t0 + i*dt, with length, max and min
 * values and per-index real and imaginary parts; every call may throw InterruptedException.
 */
package fr.pelnenia.civavisu.base.data;

import fr.pelnenia.tdsalgo.Signal;

public interface ISignalInstance {

	public double getDt() throws InterruptedException;
	
	public double getT0() throws InterruptedException;
	
	public int getLength() throws InterruptedException;
	
	public Signal getSignal() throws InterruptedException;

	public double getMaxSigValue()throws InterruptedException;

	public double getMinSigValue()throws InterruptedException;

	public double getReValue(int indEch) throws InterruptedException;

	public double getImValue(int indEch) throws InterruptedException;


}
