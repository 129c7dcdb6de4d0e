/*
 * Keeps a task's progress record in memory behind synchronized accessors, so one thread can update
 * it while another reads it. The record holds the status, percent, note, title, weight,
 * indeterminate flag and start time. The listener, sub-progress and stop-button methods do
 * nothing, and the sub-progress factories return this same object, so nested work reports into the
 * parent's fields. The status changes only through askCancel, cancel, failed and stop. The setters
 * that return a boolean report whether cancellation is pending, so a computation can poll it.
 */
package fr.pelnenia.util;

import java.beans.PropertyChangeListener;
import java.util.Collection;

public abstract class AProgressAdapter implements IProgressModelMonitor
{
	private boolean isIndeterminate = false;
	private int progress = 0;
	private String note = "";

	private EProgressState status = EProgressState.Waiting;

	/**
	 * Taken once when the object is built, not when the work starts.
	 */
	private final long timeStart = System.currentTimeMillis();

	private String title;
	private double weight;

	protected AProgressAdapter()
	{
	}

	@Override
	public void addPropertyChangeListener(PropertyChangeListener listener)
	{
	}

	@Override
	public synchronized void askCancel()
	{
		status = EProgressState.AskCancel;
	}

	@Override
	public synchronized void cancel()
	{
		status = EProgressState.Cancelled;
	}

	@Override
	public void collectSubProgress(Collection<IProgressModel> listSubProgress)
	{
	}

	@Override
	public IProgressMonitor createSubProgress(String title, double weight)
	{
		// Returning this means a sub-task's updates overwrite the parent's progress and note
		// directly.
		return this;
	}

	@Override
	public IProgressMonitor createSubProgressIter(int numIter, int nbIter, String postMessage)
	{
		return this;
	}

	@Override
	public synchronized void failed()
	{
		status = EProgressState.Failed;
		// The status is set to Failed before the Error propagates, so a caller never returns
		// normally from failed.
		throw new Error("Computation Fail");
	}

	@Override
	public synchronized boolean getIsCancelled()
	{
		// A failure counts as cancellation, so a loop that polls this flag stops after failed as
		// well.
		return status == EProgressState.AskCancel || status == EProgressState.Cancelled
				|| status == EProgressState.Failed;
	}

	@Override
	public synchronized String getNote()
	{
		return note;
	}

	@Override
	public IProgressMonitor getPieceOfProgress(int offset, int subinterval, String postMessage)
	{
		return this;
	}

	@Override
	public synchronized int getProgress()
	{
		return progress;
	}

	@Override
	public synchronized EProgressState getProgressState()
	{
		return status;
	}

	@Override
	public synchronized long getTimeStart()
	{
		return timeStart;
	}

	@Override
	public synchronized String getTitle()
	{
		return title;
	}

	@Override
	public synchronized double getWeight()
	{
		return weight;
	}

	@Override
	public synchronized boolean isIndeterminate()
	{
		return isIndeterminate;
	}

	@Override
	public void removePropertyChangeListener(PropertyChangeListener listener)
	{
	}

	@Override
	public void removeSubProgress(IProgressMonitor sub)
	{
	}

	@Override
	public void setAutoAdvancementFromChild(boolean bool)
	{
	}

	@Override
	public void setButtonStopEnabled(boolean b)
	{
	}

	@Override
	public synchronized void setIndeterminate(boolean indeterminate)
	{
		this.isIndeterminate = indeterminate;
	}

	@Override
	public synchronized boolean setNote(String note)
	{
		setNoteFast(note);
		// The boolean returned is the cancel flag after the update, not whether the note changed.
		return getIsCancelled();
	}

	@Override
	public synchronized void setNoteFast(String note)
	{
		this.note = note;
	}

	@Override
	public synchronized boolean setWarning(String warning)
	{
		setWarningFast(warning);
		return getIsCancelled();
	}

	@Override
	public synchronized void setWarningFast(String warning)
	{
		// A warning shares the note field, so it replaces the current note and getNote returns it.
		this.note = warning;
	}

	@Override
	public synchronized boolean setProgress(int newProgress)
	{
		this.progress = newProgress;
		return getIsCancelled();
	}

	@Override
	public synchronized void setProgressFast(int newProgress)
	{
		this.progress = newProgress;
	}

	@Override
	public synchronized boolean setProgressNote(int newProgress, String note)
	{
		setProgressNoteFast(newProgress, note);
		return getIsCancelled();
	}

	@Override
	public synchronized void setProgressNoteFast(int newProgress, String note)
	{
		this.note = note;
		this.progress = newProgress;
	}

	@Override
	public synchronized void setTitle(String newTitle)
	{
		this.title = newTitle;
	}

	@Override
	public synchronized void setWeight(double weight)
	{
		this.weight = weight;
	}

	@Override
	public synchronized void stop()
	{
		// Marks the task Completed and leaves progress and note as they are.
		status = EProgressState.Completed;
	}

}
