/*
 * Read-only view of a computation's progress: a running or finished status code, progress values
 * and timing.
 */
package fr.pelnenia.civavisu.core.graph;

public interface IProgressStatus {

	static final int 
		CALCUL_EN_COURS = 1,
		CALCUL_TERMINE = 2
	;

	int getStatus();

	double getProgressFraction();
	double getProgressPercent();

	long getTimeStamp();

	long getStartTime();

	long getEndTime();

	long getElapsedTime();

	long getDuration();
}
