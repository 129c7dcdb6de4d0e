package fr.pelnenia.util.progresstools;

/**
 * IProgressDialog is a progress dialog of {@link ITask}.
 * 
 */
public interface IProgressDialog
{

    /**
     * Notification components of the range for the progress of the task
     * 
     * @param range
     *            Maximum range for the progress.
     */
    void notifyRange(final long range);




    /**
     * Modify the current progress value of this ProgressDialog.
     * 
     * @param value
     *            New value of progress.
     * @param message
     *            Optional message added to the default message of the progress
     *            monitor panel.
     */
    void notifyCurrentProgress(final long value, final String message);
}
