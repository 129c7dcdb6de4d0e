/*
 * Holds one acquisition's dimensions and timing: sample count, element channels, shots, sequences,
 * sample step, start time and gain. The constructor sets them once without checks, and the
 * IModelDataAcqui getters return them unchanged.
 */
package fr.pelnenia.impact.core;

public final class ModelDataAcqui implements IModelDataAcqui {
	private final int nbEchs;
	private final int nbVoiesElems;
	private final int nbTirs;
	private final int nbSeqs;
	private final double dt;
	private final double t0;
	private final double gain;

	public ModelDataAcqui(int nbEchs, int nbVoiesElems, int nbTirs, int nbSeqs, double dt, double t0, double gain) {
		super();
		this.nbEchs = nbEchs;
		this.nbVoiesElems = nbVoiesElems;
		this.nbTirs = nbTirs;
		this.nbSeqs = nbSeqs;
		this.dt = dt;
		this.t0 = t0;
		this.gain = gain;
	}

	@Override
	public int getNbEchs() { return nbEchs; }

	@Override
	public double getDt() { return dt; }

	@Override
	public double getT0() { return t0; }

	@Override
	public double getGain() { return gain; }

	@Override
	public int getNbVoiesElems() { return nbVoiesElems; }

	@Override
	public int getNbTirs() { return nbTirs; }

	@Override
	public int getNbSeqs() {return nbSeqs;}

}
