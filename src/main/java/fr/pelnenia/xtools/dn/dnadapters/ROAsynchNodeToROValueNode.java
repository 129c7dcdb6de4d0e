package fr.pelnenia.xtools.dn.dnadapters;

import fr.pelnenia.xtools.dn.AROValueNode;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.UnavailableValueException;
import fr.pelnenia.xtools.dn.asynchvaluenode.AsynchValuedInstanceUtil;
import fr.pelnenia.xtools.dn.asynchvaluenode.IAsynchValuedInstance;
import fr.pelnenia.xtools.dn.asynchvaluenode.IResultCallback;
import fr.pelnenia.xtools.progressstatus.DefaultProgressStatusModel;
import fr.pelnenia.xtools.progressstatus.EnumProgressStatus;
import fr.pelnenia.xtools.progressstatus.IProgressStatusModel;
import fr.pelnenia.xtools.progressstatus.ProgressStatusModelUtil;

import java.util.concurrent.Future;

import javax.swing.SwingUtilities;

/**
 * This IROValueNode is based on a IROValueNode of IAsynchValuedInstance.
 * 
 * @param <V> the value type of the output value.
 */
public final class ROAsynchNodeToROValueNode<V> extends AROValueNode<V> {

	private final IROValueNode<? extends IAsynchValuedInstance<V>> valueNode;

	/**
	 * Fixed placeholder values shown instead of a result while the computation is pending,
	 * interrupted or failed.
	 */
	private final V inProgressValue;
	private final V interruptedValue;
	private final V errorValue;
	private final IProgressStatusModel progressStatusModel;

	private IAsynchValuedInstance<V> valuedInstance;
	private Future<V> future;

	/**
	 * Constructs an instance of ROAsynchNodeToROValueNode.
	 * @param valueNode is the output node.
	 * @param inProgressValue is the value of computed node if it is in progress.
	 * @param interruptedValue is the value of computed node if it is interrupted.
	 * @param errorValue is the value of computed node if an error occurs.
	 */
	public ROAsynchNodeToROValueNode(final IROValueNode<? extends IAsynchValuedInstance<V>> valueNode,
		final V inProgressValue, final V interruptedValue, final V errorValue) {
		this(valueNode, inProgressValue, interruptedValue, errorValue, ProgressStatusModelUtil.getNoProgressStatusModel());
	}

	/**
	 * Constructs an instance of ROAsynchNodeToROValueNode.
	 * @param valueNode is the output node.
	 * @param inProgressValue is the value of computed node if it is in progress.
	 * @param interruptedValue is the value of computed node if it is interrupted.
	 * @param errorValue is the value of computed node if an error occurs.
	 * @param progressStatusModel is the model of progress status which is updated by the output node.
	 */
	public ROAsynchNodeToROValueNode(final IROValueNode<? extends IAsynchValuedInstance<V>> valueNode,
		final V inProgressValue, final V interruptedValue, final V errorValue, IProgressStatusModel progressStatusModel) {

		if (valueNode == null) {
			throw new IllegalArgumentException("valuedNode can't be null.");
		}

		if (progressStatusModel == null) {
			throw new IllegalArgumentException("progressStatusModel can't be null.");
		}

		// The shared no-op model cannot report a status, and postProcessTransaction reads one, so
		// a private default model replaces it.
		if (progressStatusModel == ProgressStatusModelUtil.getNoProgressStatusModel()) {
			progressStatusModel = new DefaultProgressStatusModel();
		}

		this.valueNode = valueNode;
		this.inProgressValue = inProgressValue;
		this.interruptedValue = interruptedValue;
		this.errorValue = errorValue;
		this.progressStatusModel = progressStatusModel;

		valuedInstance = null;
		future = null;

		listenTo(valueNode);
		cancelInstance();
	}

	@Override
	public void close() {
		stopListening(valueNode);
		interruptCurrentComputation();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void postProcessTransaction() throws UnavailableValueException, InterruptedException {

		// Cancelling the previous future and starting the next one happens as a single step with
		// respect to the old instance.
		AsynchValuedInstanceUtil.executeAtomic(new Runnable() {

			@Override
			public void run() {
				interruptCurrentComputation();
				valuedInstance = valueNode.getValue();

				final IResultCallback<V> resultCallback = new ResultCallback();
				future = valuedInstance.getAsynchValue(progressStatusModel, resultCallback);

				final EnumProgressStatus status = progressStatusModel.getStatus();
				// A computation that completed synchronously has already queued its result, so the
				// in-progress placeholder must not be published over it.
				if (status == EnumProgressStatus.WAITING || status == EnumProgressStatus.IN_PROGRESS) {
					changeCurrentValue(inProgressValue);
				}
			}
		}, valuedInstance);
	}

	private void interruptCurrentComputation() {

		if (future != null) {
			future.cancel(true);
			future = null;
		}
	}

	private void changeCurrentValue(final V value, final IResultCallback.EnumResultStatus resultStatus) {

		final V newValue;
		// Only SUCCESS passes through the computed value; the other statuses publish the
		// placeholders given to the constructor.
		switch (resultStatus) {
			case SUCCESS:
				newValue = value;
				break;
			case INTERRUPTED:
				newValue = interruptedValue;
				break;
			case ERROR:
				newValue = errorValue;
				break;
			default:
				throw new UnsupportedOperationException("Unable to processes value of resultStatus : " + resultStatus + ".");
		}

		changeCurrentValue(newValue);
	}

	private class ResultCallback implements IResultCallback<V> {

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void valueComputed(final V value, final EnumResultStatus resultStatus, final IAsynchValuedInstance<V> asynchValuedInstance) {

			// The result is applied on the Swing event thread, whichever thread ran the
			// computation.
			SwingUtilities.invokeLater(new Runnable() {

				@Override
				public void run() {
					if (asynchValuedInstance == valuedInstance) {
						changeCurrentValue(value, resultStatus);
					}
				}
			});

		}

	}

}
