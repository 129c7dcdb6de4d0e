package fr.pelnenia.impact.app;

import fr.pelnenia.impact.moteur.scheduler.GraphicTaskFactory;
import fr.pelnenia.impact.moteur.vue.AcquisitionViewManager;
import fr.pelnenia.impact.util.observer.IObserver;
import fr.m2m.hal.EAcquisitionMode;
import fr.m2m.resources.IImpactDataEntry;

import java.util.concurrent.TimeoutException;

/**
 * Acquisition main controller.
 *
 */
public interface IAcquisitionController {

    /**
     * Delegates to the acquisition sequence, which owns the frame reader manager.
     */
    IFrameReaderManager getFrameReaderManager();

    /** Release resources */
    void dispose();

    /**
     * Sets the period in ms for the acquisition scheduler. Can be set "on the
     * fly", without need to restart the acquisition.
     * 
     * @param period_ms
     */
    void setSchedulerPeriod(long period_ms);

    /** Requests a rebuild of the acquisition sequence */
    void requestRebuild();

    /** Returns the window factory, so the application can create its windows */
    IViewFactory getViewFactory();

    /** Starts the acquisition in the given {@code mode} */
    void start(EAcquisitionMode mode);

    /**
     * Allows to enable or disable external acquisition events.
     * 
     * @param enable
     */
    void enableExternalAcquisitionEvents(boolean enable);

    /** Returns true if the acquisition engine is started */
    boolean isStarted();

    /** Returns the current acquisition mode of the HAL */
    EAcquisitionMode getCurrentMode();

    /**
     * Pauses the acquisition, which causes no more new incoming frames.
     */
    void pause();

    /**
     * Returns true if paused, false else
     * 
     * @return boolean
     */
    boolean isPaused();

    /** Resume the acquisition */
    void resume();

    /**
     * Freezes the acquisition: no update of the display are done.
     */
    void freeze();

    /** Unfreezes the acquisition. */
    void unfreeze();

    /**
     * Stops the acquisition.
     */
    void stop();

    /** Sets the FIFO maximum size, in frames */
    void setFifoMaxFrameCount(int frameCount);

    /** Resets the FIFO maximum size to its default value. */
    void resetFifoMaxFrameCount();

    /** Returns true if a saved acquisition exists */
    boolean acquisitionFileExists();

    /**
     * Saves the acquisition data to the given entry.
     */
    void saveAcquisitionFile(IImpactDataEntry acquisitionFile);

    /** Clear the acquisition saved data */
    void deleteAcquisitionFile();

    ////////////////////////////////////////////////////////////////////////////////
    ///////////////////// MONITORING OF ACQUISITION ///////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////

    long getPeriodeSchedulerTheorique();

    /**
     * The three observer methods register listeners on the scheduler monitoring values.
     */
    void addSchedulerComputationTimeObserver(IObserver o);

    void addPeriodeReelleSchedulerObserver(IObserver o);

    void addSchedulerSleepTimeObserver(IObserver o);

    ////////////////////////////////////////////////////////////////////////////////
    ///////////////////// TASKS MANAGEMENT   ///////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////

    /**
     * Pushes a settings task into the acquisition process, or runs it
     * directly if the acquisition is not started.
     * 
     * @param task
     *            the task to push into the process
     */
    void pushSettingsTask(final Runnable task);

    /**
     * @param task
     * @see fr.pelnenia.impact.moteur.scheduler.ISequenceAcquisition#pushTask(fr.pelnenia.impact.moteur.scheduler.GraphicTaskFactory.GraphicTask)
     */
    void pushTask(final GraphicTaskFactory.GraphicTask task);

    /**
     * @param task
     * @see fr.pelnenia.impact.moteur.scheduler.ISequenceAcquisition#pushTaskAndWait(fr.pelnenia.impact.moteur.scheduler.GraphicTaskFactory.GraphicTask)
     */
    void pushTaskAndWait(final GraphicTaskFactory.GraphicTask task);

    /**
     * @param task
     * @throws TimeoutException
     * 
     * @see fr.pelnenia.impact.moteur.scheduler.ISequenceAcquisition#pushTaskAndWait(fr.pelnenia.impact.moteur.scheduler.GraphicTaskFactory.DataTask)
     */
    void pushTaskAndWait(final GraphicTaskFactory.DataTask task) throws TimeoutException;

    ////////////////////////////////////////////////////////////////////////////////
    ///////////////////// VIEW MANAGEMENT //////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////

    AcquisitionViewManager getViewManager();
}
