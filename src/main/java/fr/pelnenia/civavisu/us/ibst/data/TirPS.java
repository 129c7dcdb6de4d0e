/*
 * Adapts an IIBSTSrc to IPseudoSequence for one fixed line, burst and sequence. Shot-level calls
 * (ray path, signal, shot maximum) pass the three stored numbers plus the shot number to the
 * source. Time, sample count and signal range queries go to the source with no line, burst or
 * sequence, so every TirPS on that source gets the same answers. Nothing is cached, and each call
 * reaches the source again.
 */
package fr.pelnenia.civavisu.us.ibst.data;

import fr.pelnenia.ceaaccess.model.us.AModelUS;
import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.civavisu.us.data.IPseudoSequence;
import fr.pelnenia.tdsalgo.Signal;

/**
 * Pseudo-sequence of the shots (tirs) of one line, burst and sequence of a source: item i is the
 * signal of shot i.
 */
class TirPS implements IPseudoSequence {

	private final IIBSTSrc ctr;
	private final int ligNum;
	private final int rafNum;
	private final int seqNum;

	/**
	 * The three numbers are stored without any range check.
	 */
	TirPS(final IIBSTSrc ctr, final int ligNum, final int rafNum, final int seqNum) {
		this.ctr = ctr;
		this.ligNum = ligNum;
		this.rafNum = rafNum;
		this.seqNum = seqNum;
	}

	@Override
	public double getTps(final int numEch) throws InterruptedException {
		return ctr.getTps(numEch);
	}

	@Override
	public int getNbTir() throws InterruptedException {
		return ctr.getNbTir();
	}

	@Override
	public int getFirstTirNum() throws InterruptedException {
		return ctr.getFirstTirNum();
	}

	@Override
	public double getTpsMin() throws InterruptedException {
		return ctr.getTpsMin();
	}

	@Override
	public double getTpsMax() throws InterruptedException {
		return ctr.getTpsMax();
	}

	@Override
	public RayPath3D getRayDesc3D(final int numTir) throws InterruptedException {
		// The shot number becomes the fourth argument, after the stored line, burst and sequence
		// numbers.
		return ctr.getRayPath3D(ligNum, rafNum, seqNum, numTir);
	}

	@Override
	public int getNumEch(final double tps) throws InterruptedException {
		return ctr.getNumEch(tps);
	}

	@Override
	public int getNbEch() throws InterruptedException {
		return ctr.getNbEch();
	}

	@Override
	public int getFirstEchNum() throws InterruptedException {
		return ctr.getFirstEchNum();
	}

	@Override
	public Signal getSignal(final int numTir) throws InterruptedException {
		return ctr.getSignal(ligNum, rafNum, seqNum, numTir);
	}

	@Override
	public double getMaxTir(final int numTir) throws InterruptedException {
		// Forwards to the source's getAbsMaxTir for this shot of the stored line, burst and
		// sequence.
		return ctr.getAbsMaxTir(ligNum, rafNum, seqNum, numTir);
	}

	@Override
	public double getMaxSigValue() throws InterruptedException {
		return ctr.getMaxSigValue();
	}

	@Override
	public double getMinSigValue() throws InterruptedException {
		return ctr.getMinSigValue();
	}

	@Override
	public double getDt() throws InterruptedException {
		return ctr.getDt();
	}

	@Override
	public boolean isModeReflexion() {
		// Derives reflection mode from the source's wave mask through the static AModelUS test. It
		// is the only method here that does not throw InterruptedException.
		return AModelUS.isModeReflexion(ctr.getMaskOnde());
	}
}
