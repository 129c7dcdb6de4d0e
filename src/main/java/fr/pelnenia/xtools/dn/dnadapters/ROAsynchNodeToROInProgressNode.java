/*
 * Turns a node of asynchronous instances into a node whose value tracks the running computation as
 * an IInProgressValue. Each transaction cancels the previous future, starts the new instance with
 * a fresh progress model and publishes IN_PROGRESS at 0.0 while it runs. Progress events and the
 * final result are reposted to the Swing event thread. Each one is dropped unless its model is
 * still currentProgressModel, so a superseded computation cannot overwrite the value of the newer
 * one.
 */
package fr.pelnenia.xtools.dn.dnadapters;

import fr.pelnenia.xtools.dn.AROValueNode;
import fr.pelnenia.xtools.dn.IInProgressValue;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.InProgressValue;
import fr.pelnenia.xtools.dn.UnavailableValueException;
import fr.pelnenia.xtools.dn.asynchvaluenode.AsynchValuedInstanceUtil;
import fr.pelnenia.xtools.dn.asynchvaluenode.IAsynchValuedInstance;
import fr.pelnenia.xtools.dn.asynchvaluenode.IResultCallback;
import fr.pelnenia.xtools.progressstatus.DefaultProgressStatusModel;
import fr.pelnenia.xtools.progressstatus.EnumProgressStatus;
import fr.pelnenia.xtools.progressstatus.IProgressStatusListener;
import fr.pelnenia.xtools.progressstatus.IProgressStatusModel;
import fr.pelnenia.xtools.progressstatus.IROProgressStatusModel;
import fr.pelnenia.xtools.progressstatus.ProgressStatusModelUtil;

import java.util.concurrent.Future;

import javax.swing.SwingUtilities;

/**
 * This IROValueNode of IInProgressValue is based on a IROValueNode of IAsynchValuedInstance
 *
 * @param <V> the value type of the output value.
 */
public final class ROAsynchNodeToROInProgressNode<V> extends AROValueNode<IInProgressValue<V>> {

	private final IROValueNode<? extends IAsynchValuedInstance<V>> valueNode;

	/**
	 * Instance whose computation is currently running, or null before the first transaction.
	 */
	private IAsynchValuedInstance<V> valuedInstance;
	/**
	 * Handle of the running computation. It is cancelled with interruption whenever a newer one
	 * starts or the node closes.
	 */
	private Future<V> future;
	/**
	 * Progress model of the latest computation; events from any other model are stale.
	 */
	private IProgressStatusModel currentProgressModel;

	/**
	 * Constructs an instance of ROAsynchNodeToROInProgressNode.
	 * @param valueNode is the output node.
	 */
	public ROAsynchNodeToROInProgressNode(final IROValueNode<? extends IAsynchValuedInstance<V>> valueNode) {

		if (valueNode == null) {
			throw new IllegalArgumentException("valuedNode can't be null.");
		}

		valuedInstance = null;
		future = null;

		this.valueNode = valueNode;
		listenTo(valueNode);
		cancelInstance();
	}

	@Override
	public void close() {
		stopListening(valueNode);
		// Interrupts the running computation.
		interruptCurrentComputation();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void postProcessTransaction() throws UnavailableValueException, InterruptedException {

		// The argument is evaluated before run executes, so it is the previous instance, which is
		// null on the first transaction.
		AsynchValuedInstanceUtil.executeAtomic(new Runnable() {

			@Override
			public void run() {
				// The old computation is cancelled before the new instance is read, so at most one
				// future is held.
				interruptCurrentComputation();
				valuedInstance = valueNode.getValue();

				final IProgressStatusModel progressStatusModel = new DefaultProgressStatusModel();
				// The new model becomes current before the computation starts, so its own events
				// pass the identity checks and events from older models fail them.
				currentProgressModel = progressStatusModel;
				progressStatusModel.addProgressListener(new ProgressStatusListener());

				final IResultCallback<V> resultCallback = new ResultCallback(progressStatusModel);
				future = valuedInstance.getAsynchValue(progressStatusModel, resultCallback);

				final EnumProgressStatus status = progressStatusModel.getStatus();
				// The IN_PROGRESS placeholder is published only while the model reports waiting or
				// in progress.
				if (status == EnumProgressStatus.WAITING || status == EnumProgressStatus.IN_PROGRESS) {
					final IInProgressValue<V> newInProgressValue = new InProgressValue<>(EnumProgressStatus.IN_PROGRESS, 0.0, null);
					changeCurrentValue(newInProgressValue);
				}
			}
		}, valuedInstance);
	}

	private void interruptCurrentComputation() {

		if (future != null) {
			future.cancel(true);
			// Clearing the field makes a second call, such as close after a transaction, do
			// nothing.
			future = null;
		}
	}

	private class ResultCallback implements IResultCallback<V> {

		private final IProgressStatusModel localProgressModel;
		
		public ResultCallback(final IProgressStatusModel progressModel) {

			if (progressModel == null) {
				throw new IllegalArgumentException("progressModel can't be null.");
			}

			localProgressModel = progressModel;
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void valueComputed(final V value, final EnumResultStatus resultStatus, final IAsynchValuedInstance<V> asynchValuedInstance) {

			SwingUtilities.invokeLater(new Runnable() {

				@Override
				public void run() {

					// Results of a superseded computation are discarded here, on the event thread,
					// where currentProgressModel is also written.
					if (localProgressModel != currentProgressModel) {
						return;
					}
					final EnumProgressStatus progressStatus = ProgressStatusModelUtil.toProgressStatus(resultStatus);
					final double progress;
					// Only success forces 1.0. An interrupted or failed result keeps the model's
					// last progress, such as 0.4.
					if (progressStatus == EnumProgressStatus.SUCCESS) {
						progress = 1.0;
					} else {
						progress = localProgressModel.getProgress();
					}

					final IInProgressValue<V> newInProgressValue = new InProgressValue<>(progressStatus, progress, value);
					changeCurrentValue(newInProgressValue);
				}
			});

		}

	}

	private class ProgressStatusListener implements IProgressStatusListener {

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void progressStatusChanged(final IROProgressStatusModel progressModel,
			final double progress, final EnumProgressStatus progressStatus) {

			// Coherency is asserted on the notifying thread before the event is handed to the
			// Swing thread.
			DefaultProgressStatusModel.assertCoherency(progress, progressStatus);

			SwingUtilities.invokeLater(new Runnable() {

				@Override
				public void run() {
					if (progressModel != currentProgressModel) {
						return;
					}
					// SUCCESS and ERROR are left to ResultCallback, which publishes them together
					// with the computed value.
					if (progressStatus == EnumProgressStatus.WAITING || progressStatus == EnumProgressStatus.IN_PROGRESS
						|| progressStatus == EnumProgressStatus.INTERRUPTED) {
						final IInProgressValue<V> newInProgressValue = new InProgressValue<>(progressStatus, progress, null);
						changeCurrentValue(newInProgressValue);
					}
				}
			});

		}
	}

}
