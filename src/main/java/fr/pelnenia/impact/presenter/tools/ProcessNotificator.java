package fr.pelnenia.impact.presenter.tools;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Waits, on its own thread, for an external process to end and then tells the listeners. Add the
 * listeners before {@link #start()}.
 */
public class ProcessNotificator extends Thread {

	private final Process process;
	/**
	 * Copy-on-write, so a listener added while the loop runs cannot break it.
	 */
	private final List<ProcessListener> listeners = new CopyOnWriteArrayList<>();

	public ProcessNotificator(Process process) {
		super("ProcessNotificator");
		this.process = process;
		// Daemon, so a thread still waiting does not keep the JVM alive.
		setDaemon(true);
	}

	public void addProcessListener(ProcessListener listener) {
		listeners.add(listener);
	}

	@Override
	public void run() {
		try {
			process.waitFor();
		} catch (InterruptedException e) {
			// Restores the interrupt flag; listeners are not told in that case.
			Thread.currentThread().interrupt();
			return;
		}
		for (ProcessListener listener : listeners) {
			listener.processFinished(process);
		}
	}
}
