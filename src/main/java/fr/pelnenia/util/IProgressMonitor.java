/*
 * Update side of a progress task: setters for note, warning and progress with their Fast variants,
 * creation and removal of sub-progress, and the end states stop, failed and cancel.
 */
package fr.pelnenia.util;

public interface IProgressMonitor
{

	/**
	 * In AProgressAdapter the boolean returned is whether cancellation is pending; the Fast
	 * variants return nothing.
	 */
	boolean setNote(String note);

	void setNoteFast(String note);

	boolean setWarning(String warning);

	void setWarningFast(String warning);

	boolean setProgress(int newProgress);

	void setProgressFast(int newProgress);

	boolean setProgressNote(int newProgress, String note);

	void setProgressNoteFast(int newProgress, String note);

	void setButtonStopEnabled(boolean enabled);

	boolean getIsCancelled();

	IProgressMonitor getPieceOfProgress(int offset, int subinterval, String postMessage);

	IProgressMonitor createSubProgressIter(int numIter, int nbIter, String postMessage);

	IProgressMonitor createSubProgress(String title, double weight);

	void removeSubProgress(IProgressMonitor sub);

	void setIndeterminate(boolean indeterminate);

	void setAutoAdvancementFromChild(boolean bool);

	void stop();

	void failed();

	void cancel();

	void setWeight(double weight);

	void setTitle(String title);
}
