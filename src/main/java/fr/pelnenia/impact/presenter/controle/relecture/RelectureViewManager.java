/*
 * Holds one task context per view and wakes or sleeps their updates on demand. A static pool of
 * two threads is shared as the executor by every task context's serializer.
 */
package fr.pelnenia.impact.presenter.controle.relecture;

import fr.pelnenia.impact.imagerie.vue.common.IView;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RelectureViewManager {

	/**
	 * A HashMap keyed by view, so installing a view a second time replaces its context without
	 * uninstalling the old one.
	 */
	private final Map<IView, RelectureTaskContext> taskContextMap = new HashMap<>();

	public static final int TASK_THREAD_COUNT = 2;
	public static final ExecutorService EXECUTOR_SERVICE = Executors
			.newFixedThreadPool(TASK_THREAD_COUNT);

	public void install(IView view, RelectureTaskContext taskContext) {
		taskContextMap.put(view, taskContext);
	}

	public void uninstall(IView view) {
		// The view must be installed; otherwise remove returns null and the call throws.
		taskContextMap.remove(view).uninstall();
	}

	public void uninstallAll() {
		for (RelectureTaskContext context : taskContextMap.values()) {
			context.uninstall();
		}
		taskContextMap.clear();
	}

	public Set<IView> getInstalledViews() {
		// Returns the live key set, so it changes as views are installed or removed.
		return taskContextMap.keySet();
	}

	/**
	 * Wake up update of the given view
	 */
	public void enableView(IView view) {
		// Views that were never installed are ignored.
		RelectureTaskContext relectureTaskContext = taskContextMap.get(view);
		if (relectureTaskContext != null) {
			relectureTaskContext.setActive(true);
		}
	}

	/**
	 * Sleep update of the given view
	 */
	public void disableView(IView view) {
		RelectureTaskContext relectureTaskContext = taskContextMap.get(view);
		if (relectureTaskContext != null) {
			relectureTaskContext.setActive(false);
		}
	}
}
