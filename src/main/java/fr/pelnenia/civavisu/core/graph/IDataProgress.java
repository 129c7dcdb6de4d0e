/*
 * Progress sink for a build: task start and end, plus fractional or percent progress.
 */
package fr.pelnenia.civavisu.core.graph;

public interface IDataProgress {

	boolean startTask();
	boolean endTask();
	
	boolean setProgressFraction(double progressFraction);
	boolean setProgressPercent(int newProgress);
}
