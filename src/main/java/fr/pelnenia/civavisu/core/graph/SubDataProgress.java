/*
 * Maps a sub-task's progress into a window of a parent sink: fraction p becomes deltaProgression +
 * p * facteur, so a step covering 0.25 to 0.75 uses offset 0.25 and factor 0.5. Start is forwarded
 * only when the window begins at 0, and end only when it reaches 1, so a chain of windows starts
 * and ends the parent once. A null parent makes every call return false.
 */
package fr.pelnenia.civavisu.core.graph;

public class SubDataProgress implements IDataProgress {
	
	private IDataProgress dataProgress;
	private double deltaProgression;
	private double fraction;
	
	public SubDataProgress(IDataProgress dataProgress, double deltaProgression, double facteur) {
		this.dataProgress = dataProgress;
		this.deltaProgression = deltaProgression;
		this.fraction = facteur;
	}

	/**
	 * The parent must also implement IProgressStatus; otherwise startTask and endTask throw
	 * ClassCastException.
	 */
	private IProgressStatus getProgressStatus() {
		return (IProgressStatus) dataProgress;
	}

	public boolean setProgressFraction(double progressFraction) {
		// NaN is forwarded once as is, then again through the mapping, where it stays NaN.
		if( Double.isNaN( progressFraction )) {
			if( dataProgress != null ) dataProgress.setProgressFraction(progressFraction);
		}
		if( dataProgress != null ) return dataProgress.setProgressFraction( deltaProgression + progressFraction * fraction );
		return false;
	}

	public boolean setProgressPercent(int newProgress) {
		if( dataProgress != null ) {
			// Truncates: offset 0.25, factor 0.5 and 33% give (int) (25 + 16.5) = 41.
			final int fractionProgress = (int) (deltaProgression * 100 + newProgress * fraction);
			return dataProgress.setProgressPercent( fractionProgress );
		}
		return false;
	}

	public boolean startTask() {
		// Forwards the start only if the parent is not already running and this window begins at
		// 0.
		if((dataProgress != null)
			&& (getProgressStatus().getStatus() != IProgressStatus.CALCUL_EN_COURS)
			&& (deltaProgression == 0) )
			return dataProgress.startTask();
		return false;
	}
	
	public boolean endTask() {
		if((dataProgress != null)
			&& (getProgressStatus().getStatus() == IProgressStatus.CALCUL_EN_COURS)
			&& ((float) (deltaProgression + this.fraction) == 1f) )
			return dataProgress.endTask();
		return false;
	}
}
