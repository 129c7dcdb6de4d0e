package fr.pelnenia.impact.presenter.controle.relecture;

import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.xtools.util.TaskSerializer;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

/**
 * Context for a single task, kept by a View
 */
public class RelectureTaskContext {
	private final IView view;
	private final TaskSerializer<Boolean> executor;
	private final AMultiInvalidationTrigger trigger;
	private final PropertyChangeListener contextListener;
	private boolean active = false;
	/**
	 * Starts true so the first activation always builds the view.
	 */
	private boolean needUpdate = true;

	/**
	 * Constructor
	 * @param view the View concerned by the task. It is built and repainted by the task
	 * @param dependencies the Controller data to observe. If any property changes, and the view active, the task is relaunched
	 */
	public RelectureTaskContext(IView view, List<INodeBinding<?>> dependencies) {
		this.view = view;
		executor = new TaskSerializer<>( //
				RelectureViewManager.EXECUTOR_SERVICE);
		contextListener = new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				notifyUpdate();
			}
		};
		view.addCoordContextChangeListener(contextListener);
		trigger = new AMultiInvalidationTrigger() {

			@Override
			protected void invalidated() {
				notifyUpdate();
			}
		};
		for (INodeBinding<?> dependency : dependencies) {
			trigger.addDependencies(dependency);
		}
	}

	/**
	 * Coordinate-context changes and dependency invalidations both go through here; while inactive
	 * they collapse into a single pending flag.
	 */
	private void notifyUpdate() {
		if (active) {
			compute();
		} else {
			needUpdate = true;
		}
	}

	public void setActive(boolean active) {
		this.active = active;

		if (active) {
			if (needUpdate) {
				compute();
			}
		}
	}

	public boolean isActive() {
		return active;
	}

	/**
	 * Submits a build and repaint through the serializer; needUpdate is cleared at submission, not
	 * when the task completes.
	 */
	public void compute() {
		TaskSerializer.BackgroundTask<Boolean> task = new TaskSerializer.BackgroundTask<Boolean>() {

			@Override
			public Boolean call() throws Exception {
				view.build();
				view.requestRepaint();
				return true;
			}

			@Override
			public void postProcess(Boolean result) {

			}
		};
		executor.retry(task, false);
		needUpdate = false;
	}

	public void uninstall() {
		trigger.removeAllDependencies();
		view.removeCoordContextChangeListener(contextListener);
		// Stop task execution if needed (view removal)
		executor.interrupt();
		// Runs after the interrupt so the algorithm is released once no new task can start.
		view.releaseAlgo();
	}
}
