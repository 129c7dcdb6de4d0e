package fr.pelnenia.util.progresstools;

import javax.swing.Icon;

/**
 * ITask is an interface for a generic task. A task is defined by a title, a
 * label and an icon which we be used to display it.
 * 
 */
public interface ITask
{

    /**
     * Returns the title of this task.
     * 
     * @return Title of this task.
     */
    String getTitle();




    /**
     * Returns the label of this task.
     * 
     * @return Label of this task.
     */
    String getLabel();




    /**
     * Returns the Icon of this task.
     * 
     * @return Icon of this task.
     */
    Icon getIcon();




    /**
     * Returns if the task is stoppable.
     * 
     * @return True if the task is stoppable.
     */
    boolean isStoppable();




    /**
     * Sets the {@link IProgressDialog} for the current {@link ITask}.
     * 
     * @param progressDialog
     *            {@link IProgressDialog} of the current {@link ITask}.
     */
    void setProgressDialog(final IProgressDialog progressDialog);




    /**
     * Start the current {@link ITask}. Return true if this task has been
     * executed completely without interruption.
     * 
     * @return Return true if this task has been
     *         executed completely without interruption.
     */
    boolean start() throws Exception;




    /**
     * Stop the current {@link ITask}.
     */
    void stop();
}
