/*
 * Exposes a node that holds asynchronously computed instances as a node of plain values. After
 * each transaction it cancels the previous computation and fetches the source node's current
 * instance. It starts that instance's computation with a shared progress model and shows the
 * in-progress value while the model reads WAITING or IN_PROGRESS. The result arrives through a
 * callback and is applied on the Swing event thread, with interrupted and error results replaced
 * by their own fixed values. Writes go back into the source node as already-valued instances, and
 * close stops listening and cancels any running computation.
 */
package fr.pelnenia.xtools.dn.dnadapters;

import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.dn.UnavailableValueException;
import fr.pelnenia.xtools.dn.ValueNode;
import fr.pelnenia.xtools.dn.asynchvaluenode.AsynchValuedInstanceUtil;
import fr.pelnenia.xtools.dn.asynchvaluenode.IAsynchValuedInstance;
import fr.pelnenia.xtools.dn.asynchvaluenode.IResultCallback;
import fr.pelnenia.xtools.progressstatus.DefaultProgressStatusModel;
import fr.pelnenia.xtools.progressstatus.EnumProgressStatus;
import fr.pelnenia.xtools.progressstatus.IProgressStatusModel;
import fr.pelnenia.xtools.progressstatus.ProgressStatusModelUtil;

import java.util.concurrent.Future;

import javax.swing.SwingUtilities;

public final class AsynchNodeToValueNode<V> extends ValueNode<V> {

    private final IValueNode<IAsynchValuedInstance<V>> asynchNode;

    private final V inProgressValue;

    private final V interruptedValue;

    private final V errorValue;

    private final IProgressStatusModel progressStatusModel;

    /**
     * Instance whose computation is current; the callback compares against it by identity to drop
     * results from older instances, and it is read on the Swing event thread.
     */
    private IAsynchValuedInstance<V> valuedInstance = null;

    /**
     * Handle of the running computation, or null when none has been started or the last one was
     * cancelled.
     */
    private Future<V> future = null;

    public AsynchNodeToValueNode(
	    final IValueNode<IAsynchValuedInstance<V>> asynchNode,
	    final V inProgressValue, final V interruptedValue,
	    final V errorValue) {
	// The no-progress model passed here is replaced by a DefaultProgressStatusModel in the main
	// constructor.
	this(asynchNode, inProgressValue, interruptedValue, errorValue,
		ProgressStatusModelUtil.getNoProgressStatusModel());
    }

    @SuppressWarnings("boxing")
    public AsynchNodeToValueNode(
	    final IValueNode<IAsynchValuedInstance<V>> asynchNode,
	    final V inProgressValue, final V interruptedValue,
	    final V errorValue, IProgressStatusModel progressStatusModel) {
	super();
	if (asynchNode == null) {
	    throw new IllegalArgumentException("asynchNode can't be null.");
	}
	if (progressStatusModel == null) {
	    throw new IllegalArgumentException(
		    "progressStatusModel can't be null.");
	}
	// a real model is needed so that the status can be read back after each computation start
	if (progressStatusModel == ProgressStatusModelUtil
		.getNoProgressStatusModel()) {
	    progressStatusModel = new DefaultProgressStatusModel();
	}
	this.asynchNode = asynchNode;
	this.inProgressValue = inProgressValue;
	this.interruptedValue = interruptedValue;
	this.errorValue = errorValue;
	this.progressStatusModel = progressStatusModel;

	listenTo(asynchNode);
	cancelInstance();
    }

    @Override
    public void close() {
	stopListening(this.asynchNode);
	interruptCurrentComputation();
    }

    @Override
    public void setValue(final V value) {
	// Cancelling first stops work on the old instance. This node's displayed value is not changed
	// here; it follows from the source node's new instance.
	interruptCurrentComputation();
	final IAsynchValuedInstance<V> newInstance = DnAdapterUtilities
		.adaptValueToAsynchValuedInstance(value, "");
	this.asynchNode.setValue(newInstance);
    }

    @Override
    protected void postProcessTransaction()
	    throws UnavailableValueException, InterruptedException {
	// The second argument is evaluated before the runnable runs, so it is the instance fetched by
	// the previous transaction, or null on the first one.
	AsynchValuedInstanceUtil.executeAtomic(new Runnable() {
	    public void run() {
		interruptCurrentComputation();

		// The field is set before the computation starts so that a callback for this instance
		// passes the identity check even if it arrives at once.
		AsynchNodeToValueNode.this.valuedInstance = AsynchNodeToValueNode.this.asynchNode
			.getValue();
		final IResultCallback<V> resultCallback = new ResultCallback();
		AsynchNodeToValueNode.this.future = AsynchNodeToValueNode.this.valuedInstance
			.getAsynchValue(
				AsynchNodeToValueNode.this.progressStatusModel,
				resultCallback);

		// The status is read right after starting. If the computation has already left WAITING and
		// IN_PROGRESS, no placeholder is shown and the result comes only through the callback.
		final EnumProgressStatus status = AsynchNodeToValueNode.this.progressStatusModel
			.getStatus();
		if ((status == EnumProgressStatus.WAITING)
			|| (status == EnumProgressStatus.IN_PROGRESS)) {
		    changeCurrentValue(AsynchNodeToValueNode.this.inProgressValue);
		}
	    }
	}, this.valuedInstance);
    }

    /**
     * cancel(true) may interrupt the worker thread, and nulling the field makes a second call a
     * no-op.
     */
    private void interruptCurrentComputation() {
	if (this.future != null) {
	    this.future.cancel(true);
	    this.future = null;
	}
    }

    /**
     * SUCCESS keeps the computed value, INTERRUPTED uses interruptedValue and ERROR uses
     * errorValue; any other status throws.
     */
    private void changeCurrentValue(final V value,
	    final IResultCallback.EnumResultStatus resultStatus) {
	V newValue;
	switch (resultStatus) {
	case SUCCESS:
	    newValue = value;
	    break;
	case INTERRUPTED:
	    newValue = AsynchNodeToValueNode.this.interruptedValue;
	    break;
	case ERROR:
	    newValue = AsynchNodeToValueNode.this.errorValue;
	    break;
	default:
	    throw new UnsupportedOperationException(
		    "Unable to processes value of resultStatus : "
			    + resultStatus + ".");
	}
	changeCurrentValue(newValue);
    }

    private class ResultCallback implements IResultCallback<V> {

	public void valueComputed(final V value,
		final EnumResultStatus resultStatus,
		final IAsynchValuedInstance<V> asynchValuedInstance) {
	    SwingUtilities.invokeLater(new Runnable() {
		public void run() {
		    // Drops stale results: if instance A was started and then replaced by B, a late result
		    // from A finds B in the field and is ignored.
		    if (asynchValuedInstance != AsynchNodeToValueNode.this.valuedInstance) {
			return;
		    }
		    changeCurrentValue(value, resultStatus);
		}
	    });
	}
    }
}
