package fr.pelnenia.impact.core.utils.gesture;

import fr.pelnenia.impact.core.utils.tools.DelayedRunnable;

import java.util.ArrayList;

/**
 * Command executor in another thread
 */
public class GestureFireHandler extends Thread
{
	/**
	 * Also used as the lock for adding and draining tasks, so it must not be replaced.
	 */
	private final ArrayList<DelayedRunnable> delayedRunnables = new ArrayList<>();
	private boolean stop;
	
	/**
	 * Constructor
	 */
	public GestureFireHandler()
	{
		// The thread starts inside the constructor, so subclass fields may not be set yet when
		// run() begins.
		start(); // Start immediately
	}
	
	/**
	 * Add a task to execute in this thread
	 * @param r the command to run
	 * @param waitingTime the delay before running the command
	 */
	protected void addTask(Runnable r, int waitingTime)
	{
		synchronized (delayedRunnables)
		{
			delayedRunnables.add(new DelayedRunnable(r, waitingTime));
		}
		// Notified outside the list lock: pause() checks the list under this thread's monitor
		// before waiting, so the notify cannot fall between that check and the wait.
		resumeRun();
	}

	/**
	 * Execute all pending commands
	 * @return <code>true</code> if at least one command was executed
	 */
	private boolean checkCommands()
	{
		synchronized (delayedRunnables)
		{
			if (delayedRunnables.size() > 0)
			{
				// Tasks run one after another on this thread, each after its own sleep, while the
				// list lock is held, so addTask blocks until the whole batch ends.
				for (DelayedRunnable delayedRunnable : delayedRunnables)
				{
					try
					{
						Thread.sleep(delayedRunnable.getWaitingTime());
					}
					catch (InterruptedException e)
					{
						e.printStackTrace();
					}
					
					try
					{
						delayedRunnable.getCommand().run();
					}
					catch (RuntimeException e)
					{
						e.printStackTrace();
					}
				}
				
				// Clears the list only after every task ran; a task that throws is reported and
				// the next one still runs.
				delayedRunnables.removeAll(delayedRunnables);
				
				return true;
			}
			return false;
		}
	}
	
	/**
	 * Wait until resumeRun
	 */
	protected synchronized void pause()
	{
		// A task added or a stop asked since the last check is handled without waiting.
		synchronized (delayedRunnables)
		{
			if (stop || !delayedRunnables.isEmpty())
				return;
		}
		try
		{
			wait();
		}
		catch (InterruptedException IE)
		{
			IE.printStackTrace();
		}
	}

	/**
	 * Resume the thread wainting on pause()
	 */
	protected synchronized void resumeRun()
	{
		notify();
	}

	@Override
	public final void run()
	{
		boolean action = true;
		while (!stop)
		{
			// Test commands
			action = false;
			// Pauses only when nothing ran, so tasks added during a batch are handled on the next
			// pass.
			action |= checkCommands();

			// Had an action to execute
			if (!action)
				pause(); // Wait for the next one
		}
	}

	/**
	 * Stop the thread (after finishing the current commands if necessary)
	 */
	protected void stopThread()
	{
		stop = true;
		// Wakes a thread waiting in pause() so that it sees the stop.
		resumeRun();
	}
}
