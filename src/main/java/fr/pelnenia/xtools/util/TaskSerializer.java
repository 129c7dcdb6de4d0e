package fr.pelnenia.xtools.util;

import fr.pelnenia.civa.prefs.CivaPreferences;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadFactory;

import javax.swing.SwingUtilities;

/**
 * Serializes background tasks, with support for interruption.
 * <p>
 * <ul>
 * <li> Background tasks will be processed normally.
 * <li> Interrupt on tasks are supported (with a nullable retry)
 * <li> Abort will interrupt the current task.
 * </ul>
 * @param <T> The result of the generated tasks.
 *
 */
public final class TaskSerializer<T>
{
	/**
	 * Background task of type T
	 * @param <T> Task result
	 */
	public interface BackgroundTask<T> extends Callable<T>
	{
		/**
		 * Called on the EDT thread when the task completes.
		 * If the task was cancelled, it wont be called.
		 * @param object	the task result.
		 */
		public void postProcess(T object);
	}
	
	/**
	 * Default executor service to use if none has been provided.
	 */
	private static final ExecutorService SHARED_POOL =
		Executors.newFixedThreadPool
		(
			CivaPreferences.getNbThreadForTaskSerializer(),
			new ThreadFactory() {
				final ThreadFactory defaultFactory = Executors.defaultThreadFactory();
				public Thread newThread(Runnable r)
				{
					Thread thread = defaultFactory.newThread(r);
					thread.setName("Civa-"+thread.getName());
					// Workers run just below normal priority so background work yields to the EDT.
					thread.setPriority(Thread.NORM_PRIORITY-1);
					return thread;
				}
			});
	
	private final ExecutorService executorService;

	// Implementation is tricky, must be thread safe, and protect retry calls
	// invocation to multiple retry task would result only one will be called.
	private volatile AsynchTask current = null;
	private volatile BackgroundTask<T> next = null;
	
	/**
	 * Constructs a new task serializer using a shared executor service.
	 */
	public TaskSerializer()
	{
		this(SHARED_POOL);
	}

	/**
	 * Constructs a new task serializer.
	 * @param executorService	Executor service to process tasks.
	 */
	public TaskSerializer(ExecutorService executorService)
	{
		if (executorService == null)
			throw new IllegalArgumentException("executorService can't be null.");
		this.executorService = executorService;
	}
	
	/**
	 * Aborts the next and / or current task. Does not do anything otherwise.
	 * @param asap	if true, the abort will be done as soon as possible.
	 * @note It is only "tried as soon as possible" it is up to the tasks to act when the interruption is called.
	 */
	public void abort(boolean asap)
	{
		// A null task clears any waiting task, so abort removes what is pending as well as
		// interrupting.
		retry(null, asap);
	}

	/**
	 * Aborts the next and current task. Does not do anything otherwise.
	 * Interruption on current is done as soon as possible.
	 * @see #abort(boolean)
	 */
	public void abort()
	{
		abort(true);
	}

	/**
	 * Atomically starts a next task and optionally interrupts the current one.
	 * @param asap		true to interrupt any current task as soon as possible.
	 * @param task	the task to start as next. If there was already a next waiting task, it will be replaced.
	 */
	public void retry(BackgroundTask<T> task, boolean asap)
	{
		// Implementation is tricky, must be thread safe, and protect retry calls
		// invocation to multiple retry task would result only one will be called.
		next = task;
		// Cancel with interrupt stops the running task only if it polls checkInterrupt or another
		// interruptible call.
		if (asap)
			interrupt();
		checkNextTask();
	}
	
	/**
	 * Atomically starts a next task and interrupts the current one.
	 * Interruption on current is done as soon as possible.
	 * @param task	the task to start as next. If there was already a next waiting task, it will be replaced.
	 * @see #retry(BackgroundTask, boolean)
	 */
	public void retry(BackgroundTask<T> task)
	{
		retry(task, true);
	}
	
	/**
	 * Interrupt any current task asap, do nothing otherwise.
	 * It is only "tried as soon as possible" it is up to the tasks to act when the interruption is called.
	 * @see java.util.concurrent.Future#cancel(boolean)
	 */
	public void interrupt()
	{
		AsynchTask task = current;
		if (task != null)
			task.cancel(true);
	}
	
	/**
	 * Throws an {@link InterruptedException} if the current thread has been interrupted.
	 * <p>
	 * Clears the Thread interrupt flag.
	 * @throws InterruptedException if thread interrupted
	 */
	public static void checkInterrupt() throws InterruptedException
	{
		if(Thread.interrupted())
			throw new InterruptedException();
	}
	
	/**
	 * Gets the shared thread pool used by the task serializer.
	 * @return Shared pool
	 * @deprecated Not recommended
	 */
	@Deprecated
	public static ExecutorService getSharedPool()
	{
		return SHARED_POOL;
	}
	
	/**
	 * Verifies if there is a next task, which can be executed directly.
	 */
	private void checkNextTask()
	{
		AsynchTask newtask = null;
		// The check and the swap happen under the lock so that two concurrent callers cannot both
		// start a task; execute is called outside the lock.
		synchronized(this)
		{
			if((next != null) && (current==null))
			{
				current = newtask = new AsynchTask(next);
				next = null;
			}
		}
		if(newtask != null)
			executorService.execute(newtask);
	}
	
	/**
	 * Asynchronus sequencer task to manage the DONE state.
	 */
	private class AsynchTask extends FutureTask<T>
	{
		private final BackgroundTask<T> runnable;
		
		/**
		 * Constructs background task from {@code BackgroundTask}.
		 * @param runnable the callable to execute
		 */
		public AsynchTask(BackgroundTask<T> runnable)
		{
			super(runnable);
			this.runnable = runnable;
		}
		
		@Override
		public void run()
		{
			super.run();
			assert current==this;
			// Clearing current before checkNextTask lets a pending task start; this runs on the
			// worker thread once the body has returned, also when the task was cancelled.
			current = null; // clear current, the body has returned
			try
			{	
				// The future is already complete here, so get returns at once or throws.
				final T result = get(); // never blocks
				// postProcess is posted to the EDT and never runs for cancelled or failed tasks.
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run()
					{
						runnable.postProcess(result);
					}
				});
			}
			catch(InterruptedException e)
			{
				assert false; // impossible, this method is called when the future is done, so result is available.
			}
			catch(CancellationException exc)
			{
				// do nothing, like a retry
			}
			catch(ExecutionException exc)
			{
				// get exception from the task, <it is up to the task to handle the exception>
			}
			catch(Exception exc)
			{
				// <we have no way to relay this error to the system>
			}
			// Without this call a task queued by retry while this one was running would never
			// start.
			checkNextTask(); // the current becomes null, then we must check for the next task
		}
	}
}
