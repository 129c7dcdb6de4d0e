/*
 * TCG points indexed by sequence, shot and TCG index, each holding a time and an amplitude, plus a
 * reference amplitude.
 */
package fr.pelnenia.apiCivaUT.tcg;

public interface ITCGResult {
	
	int getSequenceCount();
	
	int getShotCount();
	
	int getTcgCount();
	
	double getAmplitude(int indexSequence, int indexShot, int indexTcg);
	
	double getTime(int indexSequence, int indexShot, int indexTcg);
	
	double getRefAmplitude();
	
	
}
