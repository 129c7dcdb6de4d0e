/*
 * Delays the display of a reference node's progress. When the reference enters a non-terminal
 * status from none or from a terminal one, the output keeps its value, or takes a shared WAITING
 * value if it has none, and a one-shot Swing timer starts. When the timer fires, it sets
 * timeToDisplayProgress and calls cancelInstance, and the transaction that follows mirrors the
 * reference value. Terminal statuses are shown at once and stop the timer.
 */
package fr.pelnenia.xtools.dn.dnadapters;

import fr.pelnenia.xtools.dn.AROValueNode;
import fr.pelnenia.xtools.dn.IInProgressValue;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.InProgressValue;
import fr.pelnenia.xtools.dn.UnavailableValueException;
import fr.pelnenia.xtools.progressstatus.EnumProgressStatus;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;

import javax.swing.Timer;

/**
 * This IROValueNode of IInProgressValue starts with a waiting state.
 * After a duration, it displays the reference node : a computation finishing before that duration is displayed directly.
 * 
 * @param <V> the value type of the output value.
 */
final class ROInProgressNodeToWaitUntilDisplayROInProgressNode<V> extends AROValueNode<IInProgressValue<V>> {

	/**
	 * One shared instance serves every type parameter because its value is null.
	 */
	private static final IInProgressValue<?> WAITING_PROGRESS_VALUE =
		new InProgressValue<>(EnumProgressStatus.WAITING, 0.0, null);

	@SuppressWarnings("unchecked")
	public static <T> IInProgressValue<T> getWaitingProgressValue() {
		return (IInProgressValue<T>)WAITING_PROGRESS_VALUE;
	}

	private final IROValueNode<IInProgressValue<V>> refROInProgressValueNode;
	/**
	 * Reference status seen at the previous transaction, or null before the first one.
	 */
	private EnumProgressStatus currentStatus;

	private Timer timer;

	/**
	 * Set only by events from the reference node, so transactions caused by the timer do not
	 * restart it.
	 */
	private boolean flagRefNodeChanged;
	private boolean timeToDisplayProgress;

	/**
	 * Constructs an instance of ROInProgressNodeToWaitUntilDisplayROInProgressNode.
	 * @param refROInProgressValueNode is the reference output node.
	 * @param durationUntilDisplayProgressMillis is the duration (in millis) after which the progress will be displayed.
	 */
	public ROInProgressNodeToWaitUntilDisplayROInProgressNode(
		final IROValueNode<IInProgressValue<V>> refROInProgressValueNode, final int durationUntilDisplayProgressMillis) {

		if (refROInProgressValueNode == null) {
			throw new IllegalArgumentException("refROInProgressValueNode can't be null.");
		}

		this.refROInProgressValueNode = refROInProgressValueNode;

		listenTo(refROInProgressValueNode);

		timer = new Timer(durationUntilDisplayProgressMillis, new TimerListener());
		// Without this, the timer would keep firing every period.
		timer.setRepeats(false);
		timeToDisplayProgress = false;

		flagRefNodeChanged = true; // To force first real postProcessTransaction
		cancelInstance();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void close() {
		super.close();
		timer.stop();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void handlePropertyChangeEvent(final PropertyChangeEvent evt) {

		if (evt.getSource() == refROInProgressValueNode) {
			flagRefNodeChanged = true;
		}

		super.handlePropertyChangeEvent(evt);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void postProcessTransaction() throws UnavailableValueException, InterruptedException {

		final IInProgressValue<V> inProgressValue = refROInProgressValueNode.getValue();
		final EnumProgressStatus newStatus = inProgressValue.getStatus();

		if (flagRefNodeChanged) {
			switch (newStatus) {
				case WAITING:
				case IN_PROGRESS:
				case INTERRUPTED:
					// The timer restarts only when a computation begins. A move from WAITING to
					// IN_PROGRESS keeps the running delay: with a 500 ms delay, WAITING at 0 ms
					// and IN_PROGRESS at 200 ms, display still starts at 500 ms.
					if (currentStatus == null || currentStatus == EnumProgressStatus.SUCCESS || currentStatus == EnumProgressStatus.ERROR) {
						timeToDisplayProgress = false;
						timer.restart();
					}
					break;
				case SUCCESS:
				case ERROR:
					// A finished result skips the delay and cancels any pending timer.
					timeToDisplayProgress = true;
					timer.stop();
					break;
				default:
					break;
			}
		}

		if (timeToDisplayProgress) {
			final IInProgressValue<V> newInProgressValue = inProgressValue;
			changeCurrentValue(newInProgressValue);
		} else if (getValue() == null) {
			final IInProgressValue<V> newInProgressValue = getWaitingProgressValue();
			changeCurrentValue(newInProgressValue);
		}

		currentStatus = newStatus;
		// Reset so the next transaction without a reference event, such as one caused by the
		// timer, leaves the timer alone.
		flagRefNodeChanged = false;
	}

	private class TimerListener implements ActionListener {

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void actionPerformed(final ActionEvent e) {
			// A Swing timer fires on the event dispatch thread.
			timeToDisplayProgress = true;
			cancelInstance();
		}

	}

}
