package fr.pelnenia.impact.util.threads;

import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

/**
 * Runs tasks on the Swing event dispatch thread.
 */
public final class ThreadTools {

	private ThreadTools() {
	}

	/**
	 * Runs the task on the event dispatch thread and waits for it; on that thread it runs at once.
	 */
	public static void invokeNow(Runnable runnable) {
		// invokeAndWait throws when called on the event dispatch thread, hence the direct run.
		if (SwingUtilities.isEventDispatchThread()) {
			runnable.run();
			return;
		}
		try {
			SwingUtilities.invokeAndWait(runnable);
		} catch (InterruptedException e) {
			// Restores the flag; the task may not have run.
			Thread.currentThread().interrupt();
		} catch (InvocationTargetException e) {
			// Unchecked exceptions of the task are rethrown as they are; checked ones get wrapped.
			Throwable cause = e.getCause();
			if (cause instanceof RuntimeException) {
				throw (RuntimeException) cause;
			}
			if (cause instanceof Error) {
				throw (Error) cause;
			}
			throw new RuntimeException(cause);
		}
	}

	/**
	 * Queues the task on the event dispatch thread, even when called from it.
	 */
	public static void invokeLater(Runnable runnable) {
		SwingUtilities.invokeLater(runnable);
	}
}
