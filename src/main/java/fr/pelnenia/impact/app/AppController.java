package fr.pelnenia.impact.app;

import fr.pelnenia.impact.core.IAppProperties;
import fr.pelnenia.impact.moteur.scheduler.GraphicTaskFactory;
import fr.pelnenia.impact.moteur.scheduler.ISequenceAcquisition;
import fr.pelnenia.impact.moteur.scheduler.SequenceAcquisition;
import fr.pelnenia.impact.moteur.scheduler.TaskScheduler;
import fr.pelnenia.impact.moteur.vue.AcquisitionViewManager;
import fr.pelnenia.impact.util.observer.IObserver;
import fr.m2m.hal.EAcquisitionMode;
import fr.m2m.hal.IAcquisitionEngine;
import fr.m2m.hal.IHAL;
import fr.m2m.resources.IImpactDataEntry;

import java.util.concurrent.TimeoutException;
import java.util.concurrent.locks.ReentrantLock;

import javax.swing.SwingUtilities;

import org.bushe.swing.event.EventBus;

/**
 * Owns the task scheduler and the acquisition sequence; start and stop are serialized by startLock
 * so the started flag and the scheduler state change together.
 */
public class AppController implements IAcquisitionController {

    private final AcquisitionViewManager viewManager;
    private final IViewFactory viewFactory;
    private final TaskScheduler taskScheduler;
    private final IHAL hal;
    /**
     * About 30 scheduler cycles per second; setSchedulerPeriod can change it later.
     */
    private static final int DEFAULT_ACQUISITION_PERIOD_MS = 33;
    private final ISequenceAcquisition sequenceAcquisition;

    public AppController(IAppProperties appProperties,
            IHAL hal,
            IAcquisitionEvents acquisitionEvents) {
        this.viewFactory = new ViewFactory();
        this.viewManager = new AcquisitionViewManager();
        this.hal = hal;

        this.sequenceAcquisition = new SequenceAcquisition(this.viewManager, appProperties, hal, acquisitionEvents);
        // The scheduler and the sequence refer to each other, so the executor is injected after
        // both exist.
        this.taskScheduler = new TaskScheduler(this.sequenceAcquisition, DEFAULT_ACQUISITION_PERIOD_MS);
        ((SequenceAcquisition) this.sequenceAcquisition).setWaitTaskExecutor(this.taskScheduler);
    }

    private IAcquisitionEngine getHAL() {
        return this.hal.getAcquisitionEngine();
    }

    @Override
    public void dispose() {
    }

    @Override
    public void requestRebuild() {
        this.sequenceAcquisition.requestRebuild();
    }

    @Override
    public void setSchedulerPeriod(final long period_ms) {
        this.taskScheduler.setSchedulerPeriod(period_ms);
    }

    @Override
    public IViewFactory getViewFactory() {
        return this.viewFactory;
    }

    /**
     * Guards started; isStarted takes the same lock so it never reads a value set halfway through
     * start or stop.
     */
    private final ReentrantLock startLock = new ReentrantLock();
    private boolean started = false;

    @Override
    public void start(final EAcquisitionMode mode) {
        // Calling start twice without stop throws; the lock is released in finally either way.
        try {
            this.startLock.lock();
            if (this.started) {
                throw new RuntimeException();
            }

            // The scheduler must run before the task is pushed, or pushTaskAndWait would wait on a
            // task nobody executes.
            this.taskScheduler.start();
            this.sequenceAcquisition.pushTaskAndWait(new GraphicTaskFactory.GraphicTask() {
                @Override
                public void run() {
                    // A HAL start failure is reported through the event bus on the Swing thread,
                    // not thrown, so started still becomes true.
                    if (!AppController.this.getHAL().start(mode)) {
                        SwingUtilities.invokeLater(new Runnable() {

                            @Override
                            public void run() {
                                EventBus.publish("Inspection_OutOfMemory", null);
                            }
                        });
                    };
                }
            });
            // Set only after the HAL start task has run; an exception before this leaves the
            // controller not started.
            this.started = true;
        }
        finally {
            this.startLock.unlock();
        }
    }

    @Override
    public void enableExternalAcquisitionEvents(final boolean enable) {
        getHAL().enableExternalAcquisitionEvents(enable);
    }

    @Override
    public boolean isStarted() {
        try {
            this.startLock.lock();
            return this.started;
        }
        finally {
            this.startLock.unlock();
        }
    }

    @Override
    public EAcquisitionMode getCurrentMode() {
        return getHAL().getCurrentMode();
    }

    /**
     * Runs on the scheduler thread and blocks the caller until the HAL is paused.
     */
    @Override
    public void pause() {
        this.sequenceAcquisition.pushTaskAndWait(new GraphicTaskFactory.GraphicTask() {
            @Override
            public void run() {
                AppController.this.getHAL().pause();
            }
        });
    }

    @Override
    public boolean isPaused() {
        return getHAL().isPaused();
    }

    @Override
    public void resume() {
        this.sequenceAcquisition.pushTaskAndWait(new GraphicTaskFactory.GraphicTask() {
            @Override
            public void run() {
                AppController.this.getHAL().resume();
            }
        });
    }

    @Override
    public void freeze() {
        this.sequenceAcquisition.freeze();
    }

    @Override
    public void unfreeze() {
        this.sequenceAcquisition.unfreeze();
    }

    /**
     * Calling stop when not started throws. The HAL is stopped through the scheduler while it
     * runs, then the scheduler is stopped, so no task is lost in between.
     */
    @Override
    public void stop() {
        try {
            this.startLock.lock();
            if (!this.started) {
                throw new RuntimeException();
            }

            if (this.taskScheduler.isRunning()) {
                this.sequenceAcquisition.pushTaskAndWait(new GraphicTaskFactory.GraphicTask() {

                    @Override
                    public void run() {
                        AppController.this.getHAL().stop();
                    }
                });
                this.taskScheduler.stop();
            }
            else {
                // not running, directly stops the HAL
                getHAL().stop();
            }

            // Reset even when the scheduler was not running, so start can be called again.
            this.started = false;
        }
        finally {
            this.startLock.unlock();
        }
    }

    @Override
    public void setFifoMaxFrameCount(final int frameCount) {
        getHAL().setFifoMaxFrameCount(frameCount);
    }

    @Override
    public void resetFifoMaxFrameCount() {
        getHAL().resetFifoMaxFrameCount();
    }

    @Override
    public boolean acquisitionFileExists() {
        return getHAL().acquisitionFileExists();
    }

    @Override
    public void saveAcquisitionFile(final IImpactDataEntry acquisitionFile) {
        getHAL().saveAcquisitionFile(acquisitionFile);
    }

    @Override
    public void deleteAcquisitionFile() {
        getHAL().deleteAcquisitionFile();
    }

    @Override
    public long getPeriodeSchedulerTheorique() {
        return this.taskScheduler.getSchedulerPeriod();
    }

    @Override
    public void addSchedulerComputationTimeObserver(IObserver observer) {
        this.taskScheduler.addSchedulerComputationTimeObserver(observer);
    }

    @Override
    public void addPeriodeReelleSchedulerObserver(IObserver observer) {
        this.taskScheduler.addPeriodeReelleSchedulerObserver(observer);
    }

    @Override
    public void addSchedulerSleepTimeObserver(IObserver observer) {
        this.taskScheduler.addSchedulerSleepTimeObserver(observer);
    }

    /**
     * The pushTask methods below queue to the sequence only while started; otherwise the task runs
     * at once on the calling thread.
     */
    @Override
    public void pushSettingsTask(final Runnable task) {
        if (isStarted()) {
            this.sequenceAcquisition.pushSettingsTask(task);
        }
        else {
            task.run();
        }
    }

    @Override
    public void pushTask(final GraphicTaskFactory.GraphicTask task) {
        if (isStarted()) {
            this.sequenceAcquisition.pushTask(task);
        }
        else {
            task.run();
        }
    }

    @Override
    public void pushTaskAndWait(final GraphicTaskFactory.GraphicTask task) {
        if (isStarted()) {
            this.sequenceAcquisition.pushTaskAndWait(task);
        }
        else {
            task.run();
        }
    }

    @Override
    public void pushTaskAndWait(final GraphicTaskFactory.DataTask task) throws TimeoutException {
        if (isStarted()) {
            this.sequenceAcquisition.pushTaskAndWait(task);
        }
        else {
            task.run();
        }
    }

    @Override
    public AcquisitionViewManager getViewManager() {
        return this.viewManager;
    }

    @Override
    public IFrameReaderManager getFrameReaderManager() {
        return this.sequenceAcquisition.getFrameReaderManager();
    }
}
