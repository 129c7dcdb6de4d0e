/*
 * Depth and amplitude TCG points per focusing-zone column, plus a reference amplitude.
 */
package fr.pelnenia.apiCivaUT.tcg;

public interface ITCG4TFMResult {
	
	int getColumnCount();
	
	int getTcgCount();
	
	double getAmplitude(int indexCol, int indexTcg);
	
	double getDepth(int indexCol, int indexTcg);

	double getRefAmplitude();
}
