/*
 * Mutable record of one trajectory fragment: the trajectory number and the first and last sample
 * indices it covers.
 */
package fr.pelnenia.civavisu.us.data;

public final class FragmentInfo {
	/**
	 * num traj
	 */
	public int numTrajet;
	/**
	 * first sample
	 */
	public int firstSample;
	/**
	 * last sample
	 */
	public int lastSample;

	public FragmentInfo(final int numTraj, final int firstSample, final int lastSample) {
		this.numTrajet = numTraj;
		this.firstSample = firstSample;
		this.lastSample = lastSample;
	}
}
