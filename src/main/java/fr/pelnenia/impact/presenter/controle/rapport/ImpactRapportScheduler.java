/*
 * Runs report tasks one at a time on a single named worker thread. runLater calls the task's enter
 * on the Swing event thread, then queues the task wrapped in an ImpactRapportTaskCalling, whose
 * completion calls leave and then postProcess or postError on the Swing thread. runAndWait does
 * the same and blocks the caller until the task has finished.
 */
package fr.pelnenia.impact.presenter.controle.rapport;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Classe ayant une fonction d'ExecutorService
 */
public class ImpactRapportScheduler {

  private final static class ThreadFactoryImpl implements ThreadFactory {

    final String nameThreadSheduler;

    public ThreadFactoryImpl(String _nameThreadSheduler) {
      nameThreadSheduler = _nameThreadSheduler;
    }

    @Override
    public Thread newThread(Runnable r) {
      Thread result = new Thread(r);
      result.setName(nameThreadSheduler);
      // Workers run one step above normal priority.
      result.setPriority(Thread.NORM_PRIORITY + 1);
      return result;
    }

  }

  protected final ExecutorService executor;

  protected final ImpactRapportScheduler.ThreadFactoryImpl threadFactory;

  public ImpactRapportScheduler(String nameThreadSheduler) {
    // The single-thread executor keeps one worker at a time and replaces it if it dies, so queued
    // tasks run one after another in submission order.
    executor = Executors.newSingleThreadExecutor(threadFactory = new ImpactRapportScheduler.ThreadFactoryImpl(nameThreadSheduler));
  }

  public <T> ImpactRapportTaskCalling<T> runLater(final ImpactRapportTask<T> task) {
    ImpactRapportTaskCalling<T> taskCalling = new ImpactRapportTaskCalling<T>(task);
    ImpactRapportTools.invokeAndWaitSwingStop(System.err, new Runnable() {

      @Override
      public void run() {
        // If enter throws, invokeAndWaitSwingStop raises a RuntimeException and the task is never
        // queued.
        task.enter();
      }

    });
    executor.execute(taskCalling);
    return taskCalling;
  }

  public <T> ImpactRapportTaskCalling<T> runAndWait(final ImpactRapportTask<T> task) {
    ImpactRapportTaskCalling<T> taskCalling = runLater(task);
    // A failure of the task is not thrown here; it is recorded and read back through getException
    // or isError.
    taskCalling.waitDone();
    return taskCalling;
  }

}
