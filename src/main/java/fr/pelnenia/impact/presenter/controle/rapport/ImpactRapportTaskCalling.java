/*
 * Wraps an ImpactRapportTask in a FutureTask that records its outcome in two volatile fields. Once
 * the task finishes, it runs the task's Swing callbacks: leave first, then postProcess with the
 * result or postError with the failure, each waited for on the event thread. Callers read the
 * outcome through getResult, getException or isError, which block until completion.
 */
package fr.pelnenia.impact.presenter.controle.rapport;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * Tâche d'execution appelée pour la réalisation d'ImpactRapportTask
 */
public class ImpactRapportTaskCalling<T> extends FutureTask<T> {

  private final ImpactRapportTask<T> task;

  private volatile T result;

  private volatile Throwable exception;

  public ImpactRapportTaskCalling(ImpactRapportTask<T> _task) {
    super(_task);
    task = _task;
  }

  @Override
  protected void set(T r) {
    // The result is recorded before super.set because FutureTask calls done from within set, and
    // done must already see it.
    result = r;
    super.set(r);
  }

  @Override
  protected void setException(Throwable t) {
    // The failure is recorded before super.setException so that done, called from within it,
    // routes to postError.
    exception = t;
    super.setException(t);
  }

  @Override
  public void run() {
    super.run();
  }

  @Override
  protected void done() {
    super.done();
    // A cancelled task has neither result nor exception: its cancellation is recorded as the
    // exception, so it reaches postError rather than postProcess.
    if (isCancelled()) {
      exception = new CancellationException();
    }
    afterDone();
  }

  /**
   * Both callbacks are sent from the thread that completed the task, normally the executor's
   * worker, which blocks until the Swing thread has run each one.
   */
  protected void afterDone() {
    final T resultFinal = result;
    final Throwable exceptionFinal = exception;
    ImpactRapportTools.invokeAndWaitSwingStop(System.err, new Runnable() {

      @Override
      public void run() {
        task.leave();
      }

    });
    ImpactRapportTools.invokeAndWaitSwingStop(System.err, new Runnable() {

      @Override
      public void run() {
        // A task that returned null without error still goes to postProcess.
        if ((exceptionFinal == null)) {
          task.postProcess(resultFinal);
        } else {
          task.postError(exceptionFinal);
        }
      }
    });

  }

  void waitDone() {
    // A null result does not count as finished, so a task returning null always goes through
    // super.get below.
    if (result != null) {
      return;
    }
    if (exception != null) {
      return;
    }
    try {
      super.get();
    } catch (InterruptedException | ExecutionException e) {
      // Keeps the original cause recorded by setException rather than its ExecutionException
      // wrapper; an interruption of the waiting thread is recorded only when nothing else was.
      if (exception == null) {
        exception = e;
      }
    }
  }

  @Override
  public T get() throws InterruptedException, ExecutionException {
    if (result != null) {
      return result;
    }
    // After a failure this returns null instead of throwing ExecutionException as FutureTask.get
    // would.
    if (exception != null) {
      return null;
    }
    return super.get();
  }

  public T getResult() {
    waitDone();
    return result;
  }

  public Throwable getException() {
    waitDone();
    return exception;
  }

  public boolean isError() {
    waitDone();
    return exception != null;
  }

}
