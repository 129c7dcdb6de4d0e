/*
 * Drives one pass of acquisition display per call to run() and accepts work from other threads in
 * between. Each pass checks the engine for asynchronous errors and external pause or resume
 * events, applies pending settings tasks and flushes graphic tasks. If the engine is started, the
 * pass either rebuilds and repaints the current images (when frozen) or reads the locked
 * visualization frame. When that read gives new data or a rebuild was requested, it flushes data
 * tasks, computes gate data, drains lossless streaming frames, rebuilds the images, waits for the
 * previous repaint and requests a new one. Callers queue work in three SupportTodo queues that
 * only run() and stop() drain; the pushTaskAndWait methods block the caller until run() has
 * executed the task.
 */
package fr.pelnenia.impact.moteur.scheduler;

import static fr.pelnenia.impact.core.LogSettings.printLn;

import fr.pelnenia.impact.app.IAcquisitionEvents;
import fr.pelnenia.impact.app.IFrameReaderManager;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.IAppProperties;
import fr.pelnenia.impact.core.KeyboardShortcuts;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.model.data.frame.FrameReaderDisplay;
import fr.pelnenia.impact.model.data.frame.FrameReaderManager;
import fr.pelnenia.impact.model.data.frame.IFrameReaderDisplay;
import fr.pelnenia.impact.model.data.frame.data.DataStatisticData;
import fr.pelnenia.impact.model.data.frame.data.ShotStatisticData;
import fr.pelnenia.impact.model.data.frame.data.StatisticDataAccessor;
import fr.pelnenia.impact.moteur.scheduler.GraphicTaskFactory.DataTask;
import fr.pelnenia.impact.moteur.scheduler.GraphicTaskFactory.GraphicTask;
import fr.pelnenia.impact.moteur.vue.AcquisitionViewManager;
import fr.pelnenia.impact.utils.SupportTodo;
import fr.m2m.hal.IAcquisitionEngine;
import fr.m2m.hal.IFrame;
import fr.m2m.hal.IHAL;
import fr.m2m.hal.access.IFrameExtractor;
import fr.m2m.hal.access.IFrameInfo;

import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.logging.Logger;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.annotation.AnnotationProcessor;
import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class SequenceAcquisition implements ISequenceAcquisition {


    private final AcquisitionViewManager viewManager;
    private final IFrameReaderManager frameReaderManager;
    /**
     * Views captured by the last requestPaint and consumed one by one by
     * waitPreviousPaintRequests; every access synchronizes on the list itself.
     */
    private final List<IView> viewsToUpdate = new ArrayList<>();
    /**
     * Graphic tasks, flushed on every pass, even when the engine is not started.
     */
    private final SupportTodo tasks = new SupportTodo();
    /**
     * Data tasks, flushed only on a pass that reads new visualization data or has a pending
     * rebuild request.
     */
    private final SupportTodo tasksData = new SupportTodo();
    /**
     * Settings tasks, flushed at the start of a pass whenever any are queued, before graphic tasks
     * and before any frame is read.
     */
    private final SupportTodo tasksSettings = new SupportTodo();

    /**
     * Milliseconds; waitPreviousPaintRequests converts it into one microsecond budget shared by
     * all views waited for in a call.
     */
    private final int TIMEOUT_UPDATE_VIEWS_MS;
    /**
     * Cap on the number of lossless frames drained per pass while acquiring; stop() drains without
     * this cap.
     */
    private final int FRAME_UPDATED_COUNT_MAX;
    private boolean prfInfoEnabled =false;

    private final IHAL hal;
    private final IAcquisitionEvents acquisitionEvents;
    /**
     * Forces the data path of the next started, unfrozen pass even if the frame read returns
     * false; start() and that pass clear it.
     */
    private boolean requestRebuid;
    /**
     * While set, run() repaints from data already held and reads no visualization or streaming
     * frame.
     */
    private boolean freezed;
    /**
     * Checked by TaskWaitable.waitTask on each wait step; while it is null or not running, waiting
     * callers get a RuntimeException.
     */
    private ITaskScheduler waitTaskExecutor =null;

    public void setWaitTaskExecutor(ITaskScheduler waitTaskExecutor) {
        this.waitTaskExecutor = waitTaskExecutor;
    }

    @Override
    public void start() {
        requestRebuid  = false;
    }

    @Override
    public void stop() {
        // Drains every processed lossless frame (no cap) so frames left at stop are still shown,
        // painting only if at least one was read.
        if ( updateBufferStreaming(false)) {
            // streaming frames have been updated
            buildImages();
            requestPaint();
        }
        // Queued tasks are discarded, so a caller blocked on a discarded waitable task only
        // returns through its data-task timeout or when the executor is found not running.
        tasks.clearTasks();
        tasksData.clearTasks();
        tasksSettings.clearTasks();
        frameReaderManager.getFrameReaderDisplay().clearFPSStat();
    }

    @Override
    public void requestRebuild() {
        requestRebuid = true;
    }

    public void setPrfInfoEnabled(boolean enabled) {
        this.prfInfoEnabled=enabled;
    }
    public boolean isPrfInfoEnabled() {
        return prfInfoEnabled;
    }

    /**
     * Returns true only for NO_ERROR; each known error is logged and returns false, and any other
     * status throws UnsupportedOperationException out of run().
     */
    private boolean checkAsynchronousError(){
        switch (getHAL().getAcquisitionEngine().checkAcquisitionStatus()){
            case NO_ERROR:
                return true;
            case DISK_FULL:
                printLn("Recording disk full error");
                return false;
            case LOSSLESS_STREAM_ERROR:
                printLn("DataProvider lossless stream error");
                return false;
            case MEMORY_FULL:
                printLn("Memory full error");
                return false;
            default:
                throw new UnsupportedOperationException();
        }
    }

    @Override
    public final void run() {
        // An asynchronous error raises the recording-stopped event, but the rest of the pass still
        // runs.
        if ( !checkAsynchronousError() ) {
            acquisitionEvents.acquisitionRecordingStopped();
        }

        // An event value outside the three handled ones throws and ends this pass before settings
        // or tasks are handled.
        switch ( getHAL().getAcquisitionEngine().getExternalAcquisitionEvent()){
            case NoEvent:
                break;
            case PauseEvent:
                acquisitionEvents.acquisitionRecordingPause();
                break;
            case ResumeEvent:
                acquisitionEvents.acquisitionRecordingResume();
                break;
            default:
                throw new UnsupportedOperationException();
        }

        if ( hasNewSettings()) {
            updateSettings();
            // After new settings, waits for the views painted by the last requestPaint before any
            // task or frame is handled.
            waitPreviousPaintRequests();
        }

        // Runs before the started check, so pushTaskAndWait with a graphic task completes even
        // while acquisition is stopped.
        tasks.flush();

        // nothing to do if not started
        if ( !getHAL().getAcquisitionEngine().isStarted()) {
            return;
        }

        if ( freezed ){
            // Frozen path: images are rebuilt from data already read, then the same
            // wait-then-paint order as the data path.
            buildImages();
            waitPreviousPaintRequests();
            requestPaint();
            return;
        }

        IFrame data = lockVisualizationData();
        // Null means no frame could be locked; nothing is read or unlocked in that case.
        if ( data == null )
            return;

        boolean dataOK;
        try {
            dataOK = readVisualizationData(data);
        } finally {
            unlockVisualizationData();
        }

        // This is the only path that flushes data tasks, so a DataTask waiter times out after
        // about 2000 ms if no new data arrives and no rebuild is requested.
        if ( dataOK || requestRebuid ) {
            requestRebuid = false;
            tasksData.flush();
            computeAdditionnalDisplayData();
            updateBufferStreaming(true);
            buildImages();
            waitPreviousPaintRequests();
            requestPaint();
        }
    }

    private void unlockVisualizationData() {
        getHAL().getAcquisitionEngine().unlockVisualizationData();
    }

    private IFrame lockVisualizationData() {
        return getHAL().getAcquisitionEngine().lockVisualizationData();
    }

    /**
     * when this method is called the acquisition engine have locked this one after lockVisualizationData()
     * @param frame _in__ the locked frame
     */
    protected boolean readVisualizationData(IFrame frame) {
        // Id, info and extractor are taken from the engine's currently locked visualization frame,
        // so this must run between lockVisualizationData and unlockVisualizationData.
        IAcquisitionEngine acquisitionEngine = getHAL().getAcquisitionEngine();
        int frameId = acquisitionEngine.getVisualizationLockedFrameId();
        IFrameInfo frameInfo    = acquisitionEngine.getVisualizationLockedFrameInfo();
        IFrameExtractor frameExtractor = acquisitionEngine.getVisualizationLockedFrameExtractor();
        boolean ret = frameReaderManager.readData(frameId,frameInfo,frameExtractor,frame);

        if ( isPrfInfoEnabled() ) {
            // Print Statistic datas
            StatisticDataAccessor statisticData =frameReaderManager.getDataAccessorProvider().getStatisticDataAccessor();

            StringBuilder sb = new StringBuilder();
            sb.append("----------------------");
            // Trigger durations are multiplied by 1000 for the ms label.
            sb.append("--- Trigger duration: Fw=");sb.append(statisticData.getTriggerFwDuration()*1000f);sb.append("ms Sw=");sb.append(statisticData.getTriggerSwDuration()*1000f);sb.append("ms\n");
            if(statisticData.hasShotStatisticData()) {
                for(Integer salvoId: statisticData.getShotStatisticSalvoIds()){
                    ShotStatisticData stat = statisticData.getShotStatisticData(salvoId);
                    // Min, max and mean over one salvo's shot durations; for durations 2, 4 and 6
                    // the line shows min 2, max 6, avg 4.000.
                    float shotMin = Float.MAX_VALUE;
                    float shotMax = Float.NEGATIVE_INFINITY;
                    double shotAvg = 0f;
                    int countHtKO = 0;
                    for(int i=0;i<stat.getShotDuration().length;++i) {
                        float val = stat.getShotDuration()[i];
                        if ( val < shotMin ) shotMin = val;
                        if ( val > shotMax ) shotMax = val;
                        shotAvg+= (double)val;
                        // Counts shots whose HT status is false; the status array is indexed with
                        // the duration array's indices, so it must be at least as long.
                        if ( !stat.getShotHTStatus()[i]) {
                            countHtKO++;
                        }

                    }
                    // An empty duration array makes the average 0/0, which is NaN in double, while
                    // min and max stay at their starting values.
                    shotAvg/= (double)stat.getShotDuration().length;
                    sb.append("##### Salvo Id = ");sb.append(salvoId);sb.append("  Shot duration min =");sb.append(shotMin);sb.append("µs max =");sb.append(shotMax);sb.append("µs avg=");sb.append( String.format("%.3f",
                            shotAvg) );sb.append("µs  Count of HT Error =");sb.append(countHtKO);sb.append(" on ");sb.append(stat.getShotDuration().length);sb.append(" shots\n");
                }
            }
            if(statisticData.hasDataStatisticData()) {
                for(Integer salvoId: statisticData.getDataStatisticSalvoIds()) {
                    // Every data id is reported for every salvo id.
                    for(Integer dataId: statisticData.getDataStatisticDataIds()) {
                        DataStatisticData stat = statisticData.getDataStatisticData(salvoId,dataId);
                        sb.append("##### Salvo Id = ");sb.append(salvoId);sb.append("##### Data Id = ");sb.append(dataId);sb.append("  data duration  =");sb.append(stat.getDataDuration());sb.append("µs  Count of HT Error =");sb.append(stat.getHTStatus());
                    }
                }
            }
            printLn(sb.toString());
        }

        // The statistics printout does not affect the result, which is readData's.
        return ret;
    }


    public SequenceAcquisition(AcquisitionViewManager viewManager,IAppProperties appProperties, IHAL hal, IAcquisitionEvents acquisitionEvents) {
        this.viewManager = viewManager;
        this.hal = hal;
        this.acquisitionEvents = acquisitionEvents;

        // Both limits are read once here; later property changes are not seen.
        TIMEOUT_UPDATE_VIEWS_MS = appProperties.getTimeOutUpdateViews();
        FRAME_UPDATED_COUNT_MAX = getHAL().getPlatformProperties().getFrameSimulataneousUpdatedCountMax();

        IFrameReaderDisplay frameReaderDisplay = new FrameReaderDisplay();
        // Each instance owns its own frame reader manager and display.
        frameReaderManager = new FrameReaderManager(hal,frameReaderDisplay);

        KeyboardShortcuts.addKeyboardShorcut("Export settings", true, true, false, KeyEvent.VK_R, new Runnable() {
            @Override
            public void run() {
                Logger.getLogger("").info("COMMAND KeyboardShortcut_ExportSettings  TIME "+ System.currentTimeMillis() );
                // The keyboard path passes null, so settings go to the automatic HAL log
                // directory.
                exportSettings(null);

            }
        });
        KeyboardShortcuts.addKeyboardShorcut("Enable/Disable PRF Info", true, true, false, KeyEvent.VK_J, new Runnable() {
            @Override
            public void run() {
                setPrfInfoEnabled(!isPrfInfoEnabled());
            }
        });
        /* register subscribers */
        AnnotationProcessor.process(this);
    }

    private IHAL getHAL() {
        return hal;
    }

    /**
     * Topic path: the payload is a directory relative to the impact home directory and the action
     * is announced on the KeyboardShortcut topic.
     */
    @EventTopicSubscriber(topic="KeyboardShortcut_ExportSettings")
    public void onExportSettings (String topic, String rootDirFile){
        String msg = "Execute Keyboard shortcut <Export settings>";
        EventBus.publish("KeyboardShortcut", msg);
        printLn(msg);
        exportSettings(rootDirFile);
    }

    private void exportSettings (String rootDirFile){
        // The open-firmware check goes through the application's HAL, while the export itself uses
        // this instance's hal.
        if ( GekkoUtil.getApplication().getHAL().isFirmwareOpened() ){

            if ( rootDirFile == null ){
                // Auto logDir
                rootDirFile = GekkoUtil.getApplication().getAppProperties().getLogDirPath() +"/HAL/";
            }else{
                // A given name is joined to the home directory, e.g. "cfg" becomes the home path
                // followed by "/cfg".
                rootDirFile = GekkoUtil.getApplication().getAppProperties().getImpactHomeDirPath() + "/" + rootDirFile;
            }
            getHAL().exportCurrentSettings( rootDirFile);
        }else{
            printLn("No Fw Opened; Can not export settings !");
        }
    }

    protected void requestPaint() {
        // remember the current views so that waitPreviousPaintRequests() can wait for their repaint
        synchronized (viewsToUpdate) {
            // Replaces rather than appends, so views not yet waited for from an earlier request
            // are dropped.
            viewsToUpdate.clear();
            viewsToUpdate.addAll(viewManager.getCurrentViews());
        }
        viewManager.requestRepaintViews();
    }

    protected void computeAdditionnalDisplayData(){
        // compute Gate datas
        frameReaderManager.computeAdditionnalGateData();
    }
    protected void buildImages() {
        // An interruption while building is wrapped in a RuntimeException that propagates out of
        // run().
        try{
            // Build algo defined for each view
            viewManager.buildAlgos();
            // Erase the progress Widget  used when loading views
            frameReaderManager.clearFrameGridProgressWindow();
        }catch(InterruptedException ex){
            throw new RuntimeException(ex);
        }

    }
    protected void waitPreviousPaintRequests() {
        // One budget for all views; with 100 ms it is 100000 µs, and if the first view takes 30 ms
        // the next may wait at most 70000 µs.
        long timeout = TIMEOUT_UPDATE_VIEWS_MS*1000;
        boolean timeoutReached = false;
        IView view = null;
        // Ends when the list is empty, a view times out or the budget is used up; views left in
        // the list stay until the next requestPaint clears it.
        do {
            synchronized(viewsToUpdate) {
                if (viewsToUpdate.size() > 0) {
                    view = viewsToUpdate.get(0);
                    viewsToUpdate.remove(0);
                } else {

                    view = null;
                }
            }
            if ( view != null ) {
                long time = System.nanoTime();

                timeoutReached = !view.waitRepaint(timeout, TimeUnit.MICROSECONDS);
                // Elapsed nanoseconds scaled to microseconds and taken off the remaining budget.
                timeout-= (int)((System.nanoTime()-time)*0.001);
            }
        } while ( view != null && !timeoutReached && timeout > 0 );
    }
    protected boolean updateSettings() {
        return tasksSettings.flush();
    }
    protected boolean hasNewSettings() {
        return tasksSettings.hasTasks();
    }

    @Override
    public void pushSettingsTask(Runnable task)
    {
        tasksSettings.addTask(task);
    }

    @Override
    public void pushTaskAndWait(DataTask task) throws TimeoutException {
        TaskWaitable taskWaitable = new TaskWaitable(task);
        pushTask(taskWaitable);
        taskWaitable.waitTask();
    }

    @Override
    public void pushTaskAndWait(GraphicTask task) {
        try {
            TaskWaitable taskWaitable = new TaskWaitable(task);
            pushTask(taskWaitable);
            taskWaitable.waitTask();
        } catch (TimeoutException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Wraps a task so a caller can block until the scheduler thread has run it; run() signals
     * under the lock and waitTask() polls with 50 ms awaits.
     */
    private class TaskWaitable implements Runnable{
        private final static int DATATASK_TIMEOUT = 2000;
        private final boolean dataTask;
        private final Runnable task;
        final Lock lock = new ReentrantLock();
        final Condition done = lock.newCondition();
        /**
         * The flag, checked in the wait loop, covers a signal sent before the waiter took the
         * lock, which the condition alone would lose.
         */
        final AtomicBoolean taskDone = new AtomicBoolean(false);

        public TaskWaitable(GraphicTask task) {
            dataTask=false;
            this.task=task;
        }
        public TaskWaitable(DataTask task) {
            dataTask=true;
            this.task = task;
        }
        public boolean isDataTask(){
            return dataTask;
        }
        public boolean isGraphicTask(){
            return !dataTask;
        }
        public void run() {
            try {
                lock.lock();
                task.run();
                taskDone.set(true);
                done.signal();
            } catch (Throwable t) {
                printLn("Task Exception: Unlock Swing {" + t.getMessage() + "}");
                t.printStackTrace();
                taskDone.set(true);
                done.signal();
                throw t;
            } finally {
                lock.unlock();
            }
        }
        public void waitTask() throws TimeoutException{

            lock.lock();
            try {
                long t0 = System.currentTimeMillis();
                // Each step checks the data-task deadline from t0, then the executor state, then
                // waits up to 50 ms, so time-outs and executor loss are seen within about 50 ms.
                while( ! taskDone.get() ) {
                    if (isDataTask()) {
                        if (System.currentTimeMillis() - t0 > DATATASK_TIMEOUT)
                            throw new TimeoutException();
                    }
                    //is sequence alive ?
                    if ( waitTaskExecutor!=null && waitTaskExecutor.isRunning()) {
                        //wait for tasks unlock on signal
                        done.await(50, TimeUnit.MILLISECONDS);
                    }else
                        throw new RuntimeException("Thread executor are not alive !");
                }
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            } finally {
                lock.unlock();
            }

        }
    }

    @Override
    public void pushTask(GraphicTask task) {
        tasks.addTask(task);
    }

    @Override
    public void pushTask(DataTask task) {
         tasksData.addTask(task);
    }

    private void pushTask(TaskWaitable task){
        // Graphic and data kinds go to the same queues as the untimed pushTask overloads.
        if ( task.isGraphicTask())
            tasks.addTask(task);
        else if ( task.isDataTask())
            tasksData.addTask(task);
        else
            throw new UnsupportedOperationException();
    }

    protected boolean updateBufferStreaming(Boolean limitSimultaneousFrameUpdate) {
        IAcquisitionEngine acquisitionEngine = getHAL().getAcquisitionEngine();
        int frameCount = acquisitionEngine.getLosslessFrameProcessedCount();

        // When limited, reads at most the cap, e.g. 12 processed frames with a cap of 5 gives 5; a
        // null argument fails on unboxing.
        return  updateBufferStreaming_internal( limitSimultaneousFrameUpdate ? Math.min(frameCount,FRAME_UPDATED_COUNT_MAX) :frameCount );
    }

    /**
     * Returns true if at least one frame was read successfully; frame reading is bracketed by
     * start/stopPeakRecording, with the stop in finally.
     */
    protected boolean updateBufferStreaming_internal(int frameCount) {
        IAcquisitionEngine acquisitionEngine = getHAL().getAcquisitionEngine();
        boolean updated = false;

        acquisitionEngine.startPeakRecording();
        try  {
            // try to lock and read up to frameCount lossless frames
            while (frameCount > 0) {
                IFrame frame = acquisitionEngine.lockLosslessFrame();
                // Each attempt uses one unit of the count even when no frame is locked, so the
                // count bounds attempts, not frames read.
                frameCount--;
                if (frame != null) {

                    int frameId = acquisitionEngine.getLosslessLockedFrameId();
                    IFrameInfo frameInfo = acquisitionEngine.getLosslessLockedFrameInfo();
                    IFrameExtractor frameExtractor = acquisitionEngine.getLosslessLockedFrameExtractor();

                    boolean readOk = frameReaderManager.readStreamingData(frameId, frameInfo, frameExtractor, frame);
                    if (readOk) {
                        // Only frames read successfully while in a recording mode are marked for
                        // recording; every locked frame is unlocked after reading.
                        if ( acquisitionEngine.getCurrentMode().isRecordingMode()) {
                            acquisitionEngine.markLosslessLockedFrameIdToRecording();
                        }
                        updated = true;
                    }
                    acquisitionEngine.unlockLosslessFrame();
                }
            }
        } finally {
            acquisitionEngine.stopPeakRecording();
        }
        return updated;
    }

    @Override
    public IFrameReaderManager getFrameReaderManager() {
        return frameReaderManager;
    }

    @Override
    public void freeze(){
        freezed=true;
    }

    @Override
    public void unfreeze(){
        freezed=false;
    }

}
