/*
 * Runs lazy tasks on an ExecutorService while tracking only the most recent submission, so that
 * each new submission can cancel its predecessor. A lock serialises submission and cancellation,
 * and the worker lambda sets the task's flags and drives the observer callbacks.
 */
package fr.pelnenia.impact.core.node.lazy;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.locks.ReentrantLock;

public class LazyTaskExecutor<T> {
    private final ReentrantLock lock = new ReentrantLock();
    private final ExecutorService executorService;
    private ALazyTask<T> lastTask;
    private Future<T> lastTaskFuture;

    public LazyTaskExecutor(final ExecutorService executorService) {
        this.executorService = executorService;
    }

    /**
     * Submits with an observer that ignores every callback.
     */
    public Future<T> submit(final ALazyTask<T> task, final boolean cancelTaskInProgress) {
        return submit(task, cancelTaskInProgress, new ILazyTaskObserver<T>() {
            @Override
            public void taskBegin() {

            }

            @Override
            public void taskEnd(T result) {

            }

            @Override
            public void taskCancelled() {

            }

            @Override
            public void treatException(Exception e) {

            }
        });
    }

    public Future<T> submit(final ALazyTask<T> task, final boolean cancelTaskInProgress, final ILazyTaskObserver<T> taskObserver) {
        try {
        // The lock is reentrant, so the nested cancelLastTask call takes it again without
        // blocking.
        lock.lock();
        this.cancelLastTask(cancelTaskInProgress);

        this.lastTask = task;
        this.lastTaskFuture = this.executorService.submit(() -> {
            T result = null;

            // An exception thrown by taskEnd itself is also caught below and passed to
            // treatException.
            try {
                task.start();
                taskObserver.taskBegin();

                result = task.run();
                task.finish();

                taskObserver.taskEnd(result);

                return result;
            } catch (InterruptedException e) {
                task.cancel();

                taskObserver.taskCancelled();
            } catch (Exception e) {
                taskObserver.treatException(e);
            }

            return null;
        });
        
        return this.lastTaskFuture;
        } finally {
        	 lock.unlock();
        }
    }

    public void cancelLastTask(final boolean cancelTaskInProgress) {
        try {
            lock.lock();
            // A queued task is always cancelled; a running, unfinished one only when
            // cancelTaskInProgress is true, which is also the only case where Future.cancel
            // interrupts. For example, with false a running task finishes and still reports its
            // result.
            if(this.lastTask != null && !this.lastTaskFuture.isDone() && (!this.lastTask.isStarted() || (!this.lastTask.isFinshed() && cancelTaskInProgress))) {
                this.lastTask.cancel();
                this.lastTaskFuture.cancel(cancelTaskInProgress);
            }

            // The task is forgotten even when it is left running, so a later call can no longer
            // cancel it.
            this.lastTask = null;
            this.lastTaskFuture = null;
        } finally {
            lock.unlock();
        }
    }

}
