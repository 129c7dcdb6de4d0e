/*
 * Read side of a progress task: listeners, weight, title, note, progress, state and start time,
 * plus askCancel. The PROPERTY_ constants name the change events sent to listeners. EProgressState
 * sorts its values into groups. isTerminated covers every state except Waiting and Started,
 * isCancel covers AskCancel, Cancelled and Failed, and isFail covers only Failed.
 */
package fr.pelnenia.util;

import java.beans.PropertyChangeListener;
import java.util.Collection;

public interface IProgressModel
{
	String PROPERTY_PROGRESSNOTE_CHANGE = "PROGRESSNOTE_CHANGE";

	String PROPERTY_PROGRESS_CHANGE = "PROGRESS_CHANGE";
	String PROPERTY_NOTE_CHANGE = "NOTE_CHANGE";
	String PROPERTY_WARNING_CHANGE = "WARNING_CHANGE";
	String PROPERTY_STATUS_CHANGE = "STATUS_CHANGE";
	String PROPERTY_SUBPROGRESS_CREATION = "SUBPROGRESS_CREATION";
	String PROPERTY_SUBPROGRESS_CHANGE = "SUBPROGRESS_CHANGE";
	String PROPERTY_BUTTON_CANCEL_ENABLE_CHANGE = "BUTTON_CANCEL_ENABLE_CHANGE";
	String PROPERTY_MEAMPROGRESS_CHANGE = "MEAMPROGRESS_CHANGE";
	String PROPERTY_INDETERMINATE_CHANGE = "INDETERMINATE_CHANGE";

	void addPropertyChangeListener(PropertyChangeListener listener);

	void removePropertyChangeListener(PropertyChangeListener listener);

	void collectSubProgress(Collection<IProgressModel> listSubProgress);

	double getWeight();

	String getTitle();

	boolean isIndeterminate();

	void askCancel();

	int getProgress();

	String getNote();

	EProgressState getProgressState();

	long getTimeStart();

	enum EProgressState
	{
		Waiting, Started, Completed, Failed, AskCancel, Cancelled;

		public boolean isTerminated()
		{
			// AskCancel already counts as terminated, before the work has actually stopped.
			return this == Completed || this == AskCancel || this == Cancelled
					|| this == Failed;
		}

		public boolean isFail()
		{
			return this == Failed;
		}

		public boolean isCancel()
		{
			// Failed counts as cancelled as well; Completed does not.
			return this == AskCancel || this == Cancelled || this == Failed;
		}
	}
}
