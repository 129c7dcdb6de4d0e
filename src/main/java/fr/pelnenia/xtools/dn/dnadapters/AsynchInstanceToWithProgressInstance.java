package fr.pelnenia.xtools.dn.dnadapters;

import fr.pelnenia.civa.util.data.MutableValue;
import fr.pelnenia.util.IProgressModel;
import fr.pelnenia.util.IProgressModelMonitor;
import fr.pelnenia.xtools.dn.IWithProgressValuedInstance;
import fr.pelnenia.xtools.dn.asynchvaluenode.IAsynchValuedInstance;
import fr.pelnenia.xtools.dn.asynchvaluenode.IResultCallback;
import fr.pelnenia.xtools.progressstatus.IProgressStatusModel;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;

import javax.swing.SwingUtilities;

/**
* Convertisseur d'objet de type ProgressStatusInstance en objet de type ProgressModelInstance<V>.
*  <br>Thead Safety : Thread safe.
* @param <V> Type des objets hérités de ValuedInstance.
*/
final class AsynchInstanceToWithProgressInstance<V> implements IWithProgressValuedInstance<V> {
	private final IAsynchValuedInstance<V> asynchInstance;

	/**
	 * Constructeur.
	 * @param asynchInstance Asynchronous valued instance corresponding to the object that will be returned (IllegalArgumentException if null).
	 */
	public AsynchInstanceToWithProgressInstance(IAsynchValuedInstance<V> asynchInstance) {
		if (asynchInstance == null) {
			throw new IllegalArgumentException("asynchInstance can't be null.");
		}
		this.asynchInstance = asynchInstance;
	}

	@Override
	public V getValue(IProgressModelMonitor progressMonitor) throws InterruptedException {
		// This must not run on the EDT. invokeAndWait would throw there, and waiting on the latch
		// would block the thread that delivers results.
		assert !SwingUtilities.isEventDispatchThread(); // Method running on EDT or inside transaction forbidden.
		final CountDownLatch countDownLatch = new CountDownLatch(1);
		final MutableValue<V> mutableValue = new MutableValue<V>();
		final IProgressStatusModel progressStatusModel = new ProgressModelMonitorToProgressStatusModel(progressMonitor);
		final MutableValue<Future<V>> mutableFuture = new MutableValue<Future<V>>();
		//launch the asynchronous computation on the EDT.
		try {
			// getAsynchValue is started on the EDT, the same thread the node adapters use.
			// invokeAndWait guarantees mutableFuture is set before it is read below.
			SwingUtilities.invokeAndWait(new Runnable() {
				@Override public void run() {
					Future<V> future = asynchInstance.getAsynchValue(progressStatusModel, new IResultCallback<V>() {
						@Override public void valueComputed(V value, EnumResultStatus resultStatus,	IAsynchValuedInstance<V> asynchValuedInstance) {
							// The value is stored for every status. Interrupted or failed tasks
							// therefore return whatever value the callback passed, possibly null.
							mutableValue.setValue(value);
							countDownLatch.countDown();
						}
					});
					mutableFuture.setValue(future);
				}
			});
		} catch (InvocationTargetException e) {
			// An exception thrown inside the EDT runnable is rethrown wrapped in a
			// RuntimeException.
			throw new RuntimeException(e);
		}
		Future<V> future = mutableFuture.getValue();
		PropertyChangeListener propertyChangeListener = new ProgressMonitorChangeHandler(future);
		// The listener is added only after launch, so a cancel request made before this point is
		// not seen.
		progressMonitor.addPropertyChangeListener(propertyChangeListener);
		// This waits with no timeout until the callback fires. If await is interrupted, the
		// listener is not removed.
		countDownLatch.await();
		progressMonitor.removePropertyChangeListener(propertyChangeListener);
		return mutableValue.getValue();
	}

	/**
	 * Handler when the ProgressModel state becomes AskCancel.
	 * <br>Abort the corresponding task (it will interrupt the processing if implemented).
	 * <br>Thread safety : Thread safe.
	 */
	private static class ProgressMonitorChangeHandler implements PropertyChangeListener {
		private final Future<?> future;
		/**
		 * Constructor.
		 * @param future Future containing the results of the task to abort. Not null.
		 */
		public ProgressMonitorChangeHandler(Future<?> future) {
			assert future != null;
			this.future = future;
		}
		@Override public void propertyChange(PropertyChangeEvent evt) {
			String propertyName = evt.getPropertyName();
			if ("STATUS_CHANGE".equals(propertyName)) {
				IProgressModel.EProgressState newStatus = (IProgressModel.EProgressState) evt.getNewValue();
				// Only a change to AskCancel cancels the task. Other status changes are ignored.
				if (newStatus == IProgressModel.EProgressState.AskCancel) {
					cancelFutureInEDT();
				}
			}
		}

		/** Cancels the future in the EDT. */
		private void cancelFutureInEDT() {
			// Cancellation is always done on the EDT: directly if already on it, otherwise queued.
			if (SwingUtilities.isEventDispatchThread()) {
				future.cancel(true);
			} else {
				SwingUtilities.invokeLater(new Runnable() {
					@Override public void run() {
						future.cancel(true);
					}
				});
			}
		}
	}

}
