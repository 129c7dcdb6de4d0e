package fr.pelnenia.impact.presenter.controle.acquisition;

import fr.pelnenia.impact.gui.tools.ServiceThread;

import java.util.Collections;
import java.util.List;

/**
 * Global manager of {@link CaptureCleanUp}
 * It allows to execute all the clean up tasks in a generic way
 */
public final class CaptureCleanUpManager {

	/**
	 * The instance is created lazily; getInstance is synchronized so that concurrent first calls
	 * still produce a single instance.
	 */
	private static CaptureCleanUpManager instance;
	
	/**
	 * Singleton instance method
	 * 
	 * @return the unique instance
	 */
	public synchronized static CaptureCleanUpManager getInstance() {
		if(instance == null) {
			instance = new CaptureCleanUpManager();
		}
		return instance;
	}
	
	private final IStrategyCleanUp strategyCleanUp = new StrategySingleThread();
	
	private CaptureCleanUpManager() {
	}

	/**
	 * Strategy used to process all the clean up tasks (See {@link IStrategyCleanUp})
	 * Each capture clean up is launched in the same single thread separately in the sequence
	 */
	private class StrategySingleThread implements IStrategyCleanUp {
		
		@Override
		public void process(Runnable startTaskRunnable, List<CaptureCleanUp> captureCleanUps, Runnable endTaskRunnable) {
			// The whole sequence runs as one task on the service thread, so the clean ups never
			// overlap and run in list order.
			Runnable runnable = new Runnable() {
				@Override
				public void run() {
					try {
						if(startTaskRunnable != null) {
							startTaskRunnable.run();
						}
						for(CaptureCleanUp cp : captureCleanUps) {
							// An exception from any clean up stops the remaining ones and is
							// rethrown wrapped in a RuntimeException on the service thread.
							cp.buidCleanUpTask().run();
						}
					} catch (Exception e) {
						throw new RuntimeException(e);
					}
					finally {
						// The end runnable runs even when the start runnable or a clean up fails,
						// so callers can always rely on it being called.
						if(endTaskRunnable != null) {
							endTaskRunnable.run();
						}
					}
				}
			};
			ServiceThread.SERVICE.execute(runnable);
		}
	}
	
	private interface IStrategyCleanUp {
		/**
		 * Execute the clean up tasks
		 * @param startTaskRunnable start runnable of the clean up tasks (null accepted) 
		 * @param captureCleanUps the capture clean up list
		 * @param endTaskRunnable end runnable of the clean up tasks (null accepted) 
		 */
		void process(Runnable startTaskRunnable, List<CaptureCleanUp> captureCleanUps, Runnable endTaskRunnable);
	}

	/**
	 * Launch the capture clean up and its associated behaviors
	 * 
	 * @param captureCleanUp the capture clean up
	 * @param startRunnable the start task runnable (may be null)
	 * @param endRunnable the end task runnable (may be null)
	 */
	public void launch(CaptureCleanUp captureCleanUp, Runnable startRunnable, Runnable endRunnable) {
		launch(Collections.singletonList(captureCleanUp), startRunnable, endRunnable);
	}
	
	/**
	 * Launch the capture clean up list and its associated behaviors
	 * 
	 * @param captureCleanUps the capture clean up list
	 * @param startRunnable the start task runnable (may be null)
	 * @param endRunnable the end task runnable (may be null)
	 */
	public void launch(List<CaptureCleanUp> captureCleanUps, Runnable startRunnable, Runnable endRunnable) {
		strategyCleanUp.process(startRunnable, captureCleanUps, endRunnable);
	}
}
