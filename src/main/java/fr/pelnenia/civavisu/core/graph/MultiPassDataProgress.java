/*
 * Wraps a progress sink so that each of nbTasks passes reports within its own equal slice;
 * startTask and endTask are ignored and return false, leaving them to the outer caller.
 */
package fr.pelnenia.civavisu.core.graph;

public class MultiPassDataProgress implements IDataProgress {

	private IDataProgress dp;
	private int nbTasks;
	private int curTask;
	
	public MultiPassDataProgress(IDataProgress dp, int nbTasks) {
		this.dp = dp;
		this.nbTasks = nbTasks;
		curTask = 0;
	}
	
	public void setCurTask(int curTask) {
		this.curTask = curTask;
	}
	
	@Override
	public boolean endTask() {
		return false;
	}

	@Override
	public boolean setProgressFraction(double progressFraction) {
		if (Double.isNaN(progressFraction))
			return dp.setProgressFraction(progressFraction);
		// Example: curTask 2, nbTasks 4 and fraction 0.5 give (2 + 0.5) / 4 = 0.625. NaN passes
		// through unscaled.
		return dp.setProgressFraction( (curTask + progressFraction)/nbTasks );
	}

	@Override
	public boolean setProgressPercent(int newProgress) {
		// Integer division truncates: task 1 of 3 at 40% gives 140 / 3 = 46. A zero nbTasks throws
		// ArithmeticException here.
		return dp.setProgressPercent( (100*curTask + newProgress)/nbTasks );
	}

	@Override
	public boolean startTask() {
		return false;
	}
}
