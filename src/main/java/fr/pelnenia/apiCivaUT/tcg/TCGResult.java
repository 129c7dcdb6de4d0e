/*
 * Holds a flat array of (time, amplitude) pairs ordered by sequence, then shot, then TCG point,
 * and derives the TCG count from the array length.
 */
package fr.pelnenia.apiCivaUT.tcg;

public class TCGResult implements ITCGResult {

	private final double[] buffer;
	private final double ref;
	private final int nbSeq;
	private final int nbTir;

	public TCGResult(double[] buffer, double ref, int nbSeq, int  nbTir) {
		this.buffer = buffer;
		this.ref = ref;
		this.nbSeq = nbSeq;
		this.nbTir = nbTir;
	}

	@Override
	public int getSequenceCount() {
		return this.nbSeq;
	}

	@Override
	public int getShotCount() {
		return this.nbTir;
	}

	@Override
	public int getTcgCount() {
		// With 2 sequences, 3 shots and 48 doubles, the TCG count is 48 / (2 * 3 * 2) = 4.
		return buffer.length / (this.nbSeq*this.nbTir*2);
	}

	@Override
	public double getAmplitude(int indexSequence, int indexShot, int indexTcg) {
		int nbTcg = getTcgCount();
		// The pair index is (seq * nbTir + shot) * nbTcg + tcg. For sequence 1, shot 2 and TCG 3,
		// with 3 shots and 4 TCG points, that gives 23, so the amplitude is at 47 and the time at
		// 46.
		return buffer[((indexSequence*this.nbTir+indexShot)* nbTcg+ indexTcg)*2+1];
	}

	@Override
	public double getTime(int indexSequence, int indexShot, int indexTcg) {
		int nbTcg = getTcgCount();
		return buffer[((indexSequence*this.nbTir+indexShot)* nbTcg+ indexTcg)*2];
	}
	
	@Override
	public double getRefAmplitude() {
		return this.ref;
	}

}
