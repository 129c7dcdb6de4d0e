/*
 * Mutable holder for the zone grid that APIAlgoTOF reads: a reference array plus a step and a
 * point count on each axis.
 */
package fr.pelnenia.apiCivaUT.tof;

public class TOFComputationZone {
	/**
	 * The constructor and setter store the array reference itself, so later edits by the caller
	 * show through getRepere.
	 */
	private double[] repere;
	private double xpas;
	/**
	 * APIAlgoTOF sends nbptsx - 1, so a count of 0 reaches native code as -1.
	 */
	private int nbptsx;
	private double ypas;
	private int nbptsy;

	public TOFComputationZone(double[] repere, double xpas, int nbptsx, double ypas, int nbptsy) {
		this.repere = repere;
		this.xpas = xpas;
		this.nbptsx = nbptsx;
		this.ypas = ypas;
		this.nbptsy = nbptsy;
	}

	public double[] getRepere() {
		return repere;
	}

	public void setRepere(double[] repere) {
		this.repere = repere;
	}

	public double getXpas() {
		return xpas;
	}

	public void setXpas(double xpas) {
		this.xpas = xpas;
	}

	public int getNbptsx() {
		return nbptsx;
	}

	public void setNbptsx(int nbptsx) {
		this.nbptsx = nbptsx;
	}

	public double getYpas() {
		return ypas;
	}

	public void setYpas(double ypas) {
		this.ypas = ypas;
	}

	public int getNbptsy() {
		return nbptsy;
	}

	public void setNbptsy(int nbptsy) {
		this.nbptsy = nbptsy;
	}

}
