/*
 * Runs at most one task at a time on a shared pool and keeps only the latest pending Runnable.
 * retry replaces the pending task and may cancel the running one. When a task finishes it clears
 * current and starts whatever task is pending. abort is retry with null, which drops the pending
 * task.
 */
package fr.pelnenia.civavisu.core.util;

import fr.pelnenia.xtools.util.TaskSerializer;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.FutureTask;

@Deprecated
public class WorkerThread {


	private static ExecutorService pool = TaskSerializer.getSharedPool();

	private volatile AsynchTask current = null;

	private volatile Runnable next = null;


	@Deprecated
	public Thread start() {
		return null;
	}


	public void abort(boolean asap) {
		retry(null, asap);
	}

	public void abort() {
		abort(true);
	}

	/**
	 * A null task leaves nothing pending, so when the running task ends nothing follows it.
	 */
	public void retry(Runnable task, boolean asap) {
		next = task;

		if (asap)
			interrupt();

		checkNextTask();
	}

	public void retry(Runnable task) {
		retry(task, true);
	}

	public void interrupt() {
		AsynchTask task = current;

		if (task != null)
			task.cancel(true);
	}

	/**
	 * Thread.interrupted clears the flag while testing it; tasks poll this so that cancel(true)
	 * from interrupt can stop them.
	 */
	public static void checkInterrupt() throws InterruptedException {
		if (Thread.interrupted())
			throw new InterruptedException();
	}


	private void checkNextTask() {
		AsynchTask newtask = null;

		// The lock makes the check of current and the handover of next one step, because both
		// retry callers and a finishing task run this method.
		synchronized (this) {
			if (next != null && current == null) {
				newtask = current = new AsynchTask(next);
				next = null;
			}
		}

		if (newtask != null)
			pool.execute(newtask);
	}

	private class AsynchTask extends FutureTask<Void> {
		public AsynchTask(Runnable runnable) {
			super(runnable, null);
		}

		@Override
		public void run() {
			super.run();
			assert current == this;
			// Cleared before checkNextTask below, otherwise the pending task would never be
			// started.
			current = null;

			// get only collects the outcome; task failures and cancellation are swallowed so that
			// the chain still moves on to the next task.
			try {
				get();
			} catch (InterruptedException e) {
				assert false;
			} catch (ExecutionException|CancellationException e) {
			} catch (Exception ignore) {
			}

			checkNextTask();
		}
	}
}
