/*
 * Tracks one computation's status, percent progress and millisecond timing, acting both as the
 * sink builds write to and as the status readers poll. startTask and endTask move between running
 * and finished through setStatus, and any progress change while finished switches back to running
 * and restarts the clock. Durations are extrapolated linearly from elapsed time and progress. Each
 * state change calls handleStateChange, which subclasses can override, and the state is guarded by
 * the instance lock.
 */
package fr.pelnenia.civavisu.core.graph;

public class ProgressStatus implements IDataProgress, IProgressStatus {

	private int status;

	private long startTime;

	private long timeStamp;

	/**
	 * Percent in the range 0..100; the setters reject values outside it.
	 */
	private int progress;

	public ProgressStatus() {
		// Starts finished, with startTime and timeStamp both set to the construction time.
		status = CALCUL_TERMINE;
		startTime = System.currentTimeMillis();
		timeStamp = startTime;
	}
	
	public final synchronized double getProgressFraction() {
		return (double) progress / 100;
	}

	public final synchronized double getProgressPercent() {
		return (double) progress;	
	}
	
	public final synchronized long getStartTime() {
		return startTime;
	}

	public final synchronized int getStatus() {
		return status;
	}

	public final synchronized long getTimeStamp() {
		return timeStamp;
	}

	public final synchronized long getEndTime() {
		if (status == CALCUL_EN_COURS) {
			if (progress != 0) {
				// Linear estimate: 2000 ms elapsed at 25% gives 2000 * 4 = 8000 ms in total, so
				// the end is startTime + 8000. Returns -1 before any progress; once finished,
				// returns the time of the last change.
				return (long) ( (timeStamp - startTime) * (100. / progress) ) + startTime;
			} else {
				return -1;
			}
		} else {
			return timeStamp;
		}
	}

	public final synchronized long getElapsedTime() {
		return timeStamp - startTime;
	}

	public final synchronized long getDuration() {
		// Same projection without the start offset; returns -1 whenever progress is 0, whatever
		// the status.
		if (progress != 0) {
			return (long) ( (timeStamp - startTime) * (100. / progress) );
		} else {
			return -1;
		}
	}

	public final boolean setProgressFraction(double progressFraction) {
		// NaN forces progress to 0 and switches to running; (int) of NaN is then 0, so
		// doSetProgress sees no change and returns false.
		if (Double.isNaN(progressFraction)) {
			internalSetProgress(0);
		}
		// Rounds to the nearest percent, so 0.126 gives 13; results outside 0..100 throw.
		return doSetProgress( (int) ( progressFraction * 100 + 0.5 ) );
	}

	public final boolean setProgressPercent(int newProgress) {
		return doSetProgress(newProgress);
	}

	public final synchronized boolean setStatus(int newstat) {
		if ( (newstat != CALCUL_EN_COURS) && (newstat != CALCUL_TERMINE) )
				throw new IllegalArgumentException();

		long now = System.currentTimeMillis();
		int oldstat = status;

		status = newstat;
		timeStamp = now;

		// Finished to finished restarts the clock, starting resets progress to 0, finishing forces
		// it to 100, and running to running restarts from 0.
		if ( (oldstat == CALCUL_TERMINE) && (newstat == CALCUL_TERMINE) ) {
			startTime = now;
		} else if ( (oldstat == CALCUL_TERMINE) && (newstat == CALCUL_EN_COURS) ) {
			progress = 0;
			startTime = now;
		} else if ( (oldstat == CALCUL_EN_COURS) && (newstat == CALCUL_TERMINE) ) {
			progress = 100;
		} else if ( (oldstat == CALCUL_EN_COURS) && (newstat == CALCUL_EN_COURS) ) {
			progress = 0;
			startTime = now;
		}
		handleStateChange();	
		return true;
	}
	

	public final boolean startTask() {
		return setStatus(CALCUL_EN_COURS);
	}
	

	public final boolean endTask() {
		return setStatus(CALCUL_TERMINE);
	}

	
	/**
	 * Called under the instance lock after every status or progress change.
	 */
	protected void handleStateChange() {
	}

	private synchronized boolean doSetProgress(int newProgress) {

		if ( (newProgress < 0) || (newProgress > 100) )
			throw new IllegalArgumentException();

		// Repeating the current value returns false and leaves the timestamp unchanged.
		if (newProgress != progress)
			return internalSetProgress(newProgress);
		else {
			return false;
		}
	}

	private synchronized boolean internalSetProgress(int newProgress) {
		long curTime = System.currentTimeMillis();
		timeStamp = curTime;
		// Progress reported while finished implicitly starts a new run timed from now.
		if (status != CALCUL_EN_COURS) {
			status = CALCUL_EN_COURS;
			startTime = curTime;
		}
		progress = newProgress;
		handleStateChange();	
		return true;
	}
}
