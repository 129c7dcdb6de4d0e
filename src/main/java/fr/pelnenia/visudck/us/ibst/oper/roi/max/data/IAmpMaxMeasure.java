/*
 * Exposes the maximum amplitude value with where it was found: increment and balayage values and
 * indices, sequence, tir and channel numbers, a time, and X/Y/Z coordinates.
 */
package fr.pelnenia.visudck.us.ibst.oper.roi.max.data;

public interface IAmpMaxMeasure {

	public double getAmpMaxValue();

	public double getIncrement();

	public int getNumIncrement();

	public double getBalayage();

	public int getNumBalayage();

	public int getNumSequence();

	public int getNumTir();

	public int getNumChannel();

	public double getTps();

	/**
	 * Les coordonnees dans le domaine du {@link Surface}.
	 */
	public double getAmpMaxX();

	public double getAmpMaxY();

	public double getAmpMaxZ();

}
