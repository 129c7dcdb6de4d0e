package fr.pelnenia.impact.util.threads;

/**
 * Task that does nothing, for callers that need a Runnable where there is nothing to run.
 */
public final class EmptyRunable implements Runnable {

	/**
	 * Holds no state, so this one shared instance serves every caller and thread.
	 */
	public static final EmptyRunable INSTANCE = new EmptyRunable();

	private EmptyRunable() {
	}

	@Override
	public void run() {
		// nothing to do
	}
}
