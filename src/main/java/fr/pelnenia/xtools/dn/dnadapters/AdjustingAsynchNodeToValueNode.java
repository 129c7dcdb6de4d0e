package fr.pelnenia.xtools.dn.dnadapters;

import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.dn.UnavailableValueException;
import fr.pelnenia.xtools.dn.ValueNode;
import fr.pelnenia.xtools.dn.asynchvaluenode.AsynchValuedInstanceUtil;
import fr.pelnenia.xtools.dn.asynchvaluenode.IAsynchValuedInstance;
import fr.pelnenia.xtools.dn.asynchvaluenode.IResultCallback;
import fr.pelnenia.xtools.progressstatus.DefaultProgressStatusModel;
import fr.pelnenia.xtools.progressstatus.IProgressStatusModel;
import fr.pelnenia.xtools.progressstatus.ProgressStatusModelUtil;

import java.beans.PropertyChangeEvent;
import java.util.concurrent.Future;

import javax.swing.SwingUtilities;

/**
 * Convenience INode adapter.<br>
 * The aim of this adapter is to obtain INode behavior on the adapted node while considering the values of adapted
 * nodes as data which may take some time to exist entirely. The value item computed after processing the adapted item
 * stored in the first node will be stored into the adapted node.<br>
 * <br>
 * If the first node gets a new value, the current processing is interrupted. Interruptions are cooperative, so the
 * processing have to take interruptions into account.<br>
 * The exception {@link InterruptedException} can be thrown to cancel processing.<br>
 * Thanks to adjustment, it is possible to wait for all the new values to be set before launching the processing
 * related to the last value. This allows to avoid unnecessary processing for all the intermediate value.<br>
 * <br> The transformation from the values in the first node and values in the adapted node is done thanks to
 * AsynchValueInstance, so its documentation may be usefull.<br>
 * <br>
 * Thread safety : Not thread safe. Should only be accessed in the EDT.
 * @param <V> Type of the item obtained.
 */
final class AdjustingAsynchNodeToValueNode<V> extends ValueNode<V> {
	// TODO : remove inactive listener
	private final IValueNode<IAsynchValuedInstance<V>> asynchNode;
	/**
	 * Value returned when the computation of the return item result in an error. For example, if an exception occurs
	 * during the computation of the new item.
	 */
	private final V errorValue;
	/** Used to display the move of progress of items which computation is working. Not null. */
	private final IProgressStatusModel progressStatusModel;
	/** Future on which we can interrupt the processing. null if no processing is being performed. */
	private Future<V> future;
	/** Instance which is currently being computed. null if no processing. */
	private IAsynchValuedInstance<V> currentValuedInstance;
	/** If a new value is set when adjusting, the instance is saved here and computed once the current processing ends. */
	private IAsynchValuedInstance<V> nextValuedInstanceToCompute;
	/** Callback of the task launched last. null if no task was launched. */
	private IResultCallback<V> currentResultCallback;

	/**
	 * Like AdjustingAsynchNodeToValueNode(IValueNode<IAsynchValuedInstance<V>> asynchNode,V initialProgressValue,
	 * V errorValue,IProgressStatusModel progressStatusModel) with a progressStatusModel allowing to not dispaly
	 * anything.
	 */
	public AdjustingAsynchNodeToValueNode(IValueNode<IAsynchValuedInstance<V>> asynchNode, V initialProgressValue,
			V errorValue) {
		this(asynchNode, initialProgressValue, errorValue, ProgressStatusModelUtil.getNoProgressStatusModel());
	}

	/**
	 * Constructor.
	 * @param asynchNode				Node which contains the instance used to calculate value at the beginning
	 * 									of processing. Not null.
	 * @param initialProgressValue		Value adapted node will have during the calculation of the new value.
	 * @param errorValue				Value adapted node will have when the calculation generated an error.
	 * @param progressStatusModel		Object used to display the move of progress of items which computation is
	 * 									working. Canot be null but you can use
	 * 									ProgressStatusModelUtil.getNoProgressStatusModel().
	 */
	public AdjustingAsynchNodeToValueNode(IValueNode<IAsynchValuedInstance<V>> asynchNode, V initialProgressValue,
			V errorValue, IProgressStatusModel progressStatusModel) {
		// Arguments checking.
		if (asynchNode == null) {
			throw new IllegalArgumentException("asynchNode can't be null.");
		}
		if (progressStatusModel == null) {
			throw new IllegalArgumentException("progressStatusModel can't be null.");
		}
		// The shared no-progress model is replaced by a private DefaultProgressStatusModel.
		// Computations then never report into the shared singleton.
		if (progressStatusModel == ProgressStatusModelUtil.getNoProgressStatusModel()) {
			progressStatusModel = new DefaultProgressStatusModel();
		}

		// Attributes initialization.
		this.asynchNode = asynchNode;
		this.errorValue = errorValue;
		this.progressStatusModel = progressStatusModel;
		future = null;
		currentValuedInstance = null;
		nextValuedInstanceToCompute = null;

		// Listen to asynchNode to be notified of new instance.
		listenTo(asynchNode);
		// Change value before canceling to warn children node adjustement.
		changeCurrentValue(initialProgressValue);
		// The initial progress value is set first, so adjusting child nodes see it. Cancelling the
		// instance then forces a postProcessTransaction that starts the first computation.
		cancelInstance();
	}

	@Override
	public void close() {
		stopListening(asynchNode);
		// Any running computation is cancelled on close. A result that is already queued through
		// invokeLater can still update the value.
		interruptCurrentComputation();
	}

	@Override
	public void setValue(V value) {
		// The running computation is stopped before the node changes. The asynchNode update that
		// follows triggers a new transaction and a new computation.
		interruptCurrentComputation();
		IAsynchValuedInstance<V> newInstance = DnAdapterUtilities.adaptValueToAsynchValuedInstance(value, "");
		asynchNode.setValue(newInstance);
	}

	//TODO : delete
	@Override protected void handlePropertyChangeEvent(PropertyChangeEvent evt) {
		super.handlePropertyChangeEvent(evt);
		// This compares by identity (==), so it only matches when the event name is the same
		// interned literal. While an instance is waiting, cancelInstance schedules another pass.
		if (evt.getPropertyName() == "DataNodeAjusting" && nextValuedInstanceToCompute != null) {

			cancelInstance();
		}

	}

	@Override
	protected void postProcessTransaction() throws UnavailableValueException, InterruptedException {
		// Post process if we are not adjusting. Post process is delayed while adjusting, post process will be done when adjustment will finish.
		if (!isAjusting()) {
			// When not adjusting, every transaction interrupts the running task and restarts with
			// the latest instance.
			postProcessTransactionNotAdjusting();
		} else {
			// While adjusting, a running task is left to finish, and only the latest instance is
			// kept for the next run.
			postProcessTransactionAdjusting();
		}
	}

	/** Method used by postProcessTransaction() when not adjusting. */
	private void postProcessTransactionNotAdjusting() {
		// Atomic execution to avoid obtainements of new value and change of instance during the test of its validity.
		AsynchValuedInstanceUtil.executeAtomic(new Runnable() {
			@Override public void run() {
				// stop current processing because the instance may change.
				interruptCurrentComputation();
				IAsynchValuedInstance<V> valuedInstance = asynchNode.getValue();
				// The lock comes from currentValuedInstance as it was before this run. launchTask
				// then replaces it inside the block.
				launchTask(valuedInstance);
			}
		}, currentValuedInstance);

	}

	/** Method used by postProcessTransaction() when adjusting. */
	private void postProcessTransactionAdjusting() {
		//if a computation is still running, keep the latest instance and compute it once the running one ends
		if(future!=null && !future.isDone()){
			// This keeps only the latest instance, so intermediate values set while a task runs
			// are never computed.
			nextValuedInstanceToCompute=asynchNode.getValue();
			
		}else{
			IAsynchValuedInstance<V> valuedInstance = asynchNode.getValue();
			launchTask(valuedInstance);
		}
	}

	/**
	 * Launch the processing to obtain result corresponding to the given instance.
	 * @param valuedInstance Not null.
	 */
	private void launchTask(IAsynchValuedInstance<V> valuedInstance) {
		assert valuedInstance != null;
		currentValuedInstance = valuedInstance;
		IResultCallback<V> resultCallback = new ResultCallback();
		currentResultCallback = resultCallback;
		// Each launch creates a new callback. A cancelled task may still call back and change the
		// value.
		future = currentValuedInstance.getAsynchValue(progressStatusModel, resultCallback);
	}

	/**
	 * Interrupt the obtainement of new value for this node.
	 * Interruptions are cooperative, so value can be ending up being set.
	 */
	private void interruptCurrentComputation() {
		if (future != null) {
			// cancel(true) interrupts the computing thread, but the task only stops if it checks
			// for the interrupt.
			future.cancel(true);
			// Setting future to null means postProcessTransactionAdjusting treats the node as idle
			// and launches a task at once.
			future = null;
		}
	}

	/**
	 * Change current value according to the result status (EnumResultStatus) result obtained.
	 * @param value			Value to obtain. Should be null if resultStatus equals EnumResultStatus.INTERRUPTED or
	 * 						EnumResultStatus.ERROR.
	 * @param resultStatus	NullPointerException if null.
	 */
	private void changeCurrentValue(V value, IResultCallback.EnumResultStatus resultStatus) {
		switch (resultStatus) {
		case SUCCESS:
			changeCurrentValue(value);
			break;
		// An interrupted result keeps the previous value shown, which may still be the initial
		// progress value.
		case INTERRUPTED:
			// Value is not changed if task is interrupted.
			// TODO : add a getLastValue() in case of interruption.
			break;
		case ERROR:
			// An error replaces the value with errorValue, which may be null.
			changeCurrentValue(errorValue);
			break;
		default:
			throw new UnsupportedOperationException("Unable to processes value of resultStatus : " + resultStatus
					+ ".");
		}
	}

	/**
	 * Include private callback usefull for value adaptation.
	 * Used as result callback after submitting asynchronous computation to AsynchValuedInstance object.
	 * Suppose all the results come form the same instance.
	 */
	private class ResultCallback implements IResultCallback<V> {
		@Override public void valueComputed(V value, EnumResultStatus resultStatus,
				IAsynchValuedInstance<V> asynchValuedInstance) {
			// The callback can come from a worker thread, so the value update and the next launch
			// are moved to the EDT, where this node must be used.
			SwingUtilities.invokeLater(new Runnable() {
				@Override public void run() {
					AdjustingAsynchNodeToValueNode.this.changeCurrentValue(value, resultStatus);
					// A queued instance is started only after the previous result has been
					// applied, so one task runs at a time while adjusting.
					if(nextValuedInstanceToCompute!=null && currentResultCallback==ResultCallback.this){
						IAsynchValuedInstance<V> valuedInstance = nextValuedInstanceToCompute;
						nextValuedInstanceToCompute=null;
						launchTask(valuedInstance);
					}

				}
			});

		}
	}

}
