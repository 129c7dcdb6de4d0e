/*
 * Holds a flat array of (depth, amplitude) pairs, grouped by column and then by TCG point within
 * each column.
 */
package fr.pelnenia.apiCivaUT.tcg;

public class TCG4TFMResult implements ITCG4TFMResult {

	private final double[] buffer;
	private final double ref;
	private final int nbCol;

	public TCG4TFMResult(double[] buffer, double ref, int nbCol) {
		this.buffer = buffer;
		this.ref = ref;
		this.nbCol = nbCol;
	}

	@Override
	public int getColumnCount() {
		return this.nbCol;
	}

	@Override
	public int getTcgCount() {
		// The TCG count is derived, so a 200-double buffer over 20 columns gives 200 / (20 * 2) =
		// 5.
		return this.buffer.length / (this.nbCol * 2);
	}

	@Override
	public double getAmplitude(int indexCol, int indexTcg) {
		int nbTcg = getTcgCount();
		// Entry (c, t) sits at pair c * nbTcg + t, with the amplitude in the odd slot. For
		// example, c = 2 and t = 1 with 5 TCG points reads index 23.
		return this.buffer[(indexCol * nbTcg + indexTcg) * 2 + 1];
	}

	@Override
	public double getDepth(int indexCol, int indexTcg) {
		int nbTcg = getTcgCount();
		return this.buffer[(indexCol * nbTcg + indexTcg) * 2];
	}

	@Override
	public double getRefAmplitude() {
		return this.ref;
	}

}
