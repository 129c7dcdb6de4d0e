/*
 * Adapts a monitor that keeps integer progress and a state enum to the progress status model,
 * which uses fractional progress in [0, 1] and status values. Reads divide the monitor's progress
 * by 100 and map its state to a status. setProgressStatus writes back a truncated percentage and
 * then drives the monitor through its state transitions. The inner handler turns the monitor's
 * property change events into notifications for the registered status listeners, caching the last
 * progress so that later state events can report it.
 */
package fr.pelnenia.xtools.dn.dnadapters;

import fr.pelnenia.check.ConditionUtil;
import fr.pelnenia.civa.event.ListenerList;
import fr.pelnenia.util.IProgressModel;
import fr.pelnenia.util.IProgressModelMonitor;
import fr.pelnenia.xtools.progressstatus.EnumProgressStatus;
import fr.pelnenia.xtools.progressstatus.IProgressStatusListener;
import fr.pelnenia.xtools.progressstatus.IProgressStatusModel;
import fr.pelnenia.xtools.progressstatus.ProgressStatusModelUtil;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * This IProgressStatusModel interface instance is based on a IProgressModelMonitor.
 */
final class ProgressModelMonitorToProgressStatusModel implements IProgressStatusModel {

	private final IProgressModelMonitor progressMonitor;
	/**
	 * Listeners added through addProgressListener; both fire methods notify every listener in this
	 * list.
	 */
	private final ListenerList<IProgressStatusListener> progressStatusListeners;
	private final PropertyChangeListener propertyChangeListener;

	/**
	 * Last known fractional progress, reported when the state turns to AskCancel, Cancelled or
	 * Failed. It is updated on every progress change received from the monitor.
	 */
	private double progressCache;

	public ProgressModelMonitorToProgressStatusModel(final IProgressModelMonitor progressMonitor) {

		if (progressMonitor == null) {
			throw new IllegalArgumentException("progressMonitor can't be null.");
		}

		this.progressMonitor = progressMonitor;

		progressStatusListeners = ListenerList.build();
		propertyChangeListener = new PropertyChangeHandler();
		// The handler is registered in the constructor, so monitor events reach the listeners from
		// the moment the adapter exists.
		progressMonitor.addPropertyChangeListener(propertyChangeListener);

		progressCache = 0.0;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void addProgressListener(final IProgressStatusListener progressStatusListener) {

		if (progressStatusListener == null) {
			throw new IllegalArgumentException("progressStatusListener can't be null.");
		}

		progressStatusListeners.add(progressStatusListener);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void removeProgressListener(final IProgressStatusListener progressStatusListener) {

		if (progressStatusListener == null) {
			throw new IllegalArgumentException("progressStatusListener can't be null.");
		}

		progressStatusListeners.remove(progressStatusListener);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public double getProgress() {

		// Treats the monitor's integer progress as a percentage, so 45 becomes 0.45.
		final double progress = progressMonitor.getProgress() / 100.0;

		return progress;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public EnumProgressStatus getStatus() {

		final EnumProgressStatus res;
		// Started maps to WAITING, not IN_PROGRESS, and any state outside the six handled ones
		// throws.
		switch (progressMonitor.getProgressState()) {
			case AskCancel:
				res = EnumProgressStatus.INTERRUPTED;
				break;
			case Cancelled:
				res = EnumProgressStatus.INTERRUPTED;
				break;
			case Completed:
				res = EnumProgressStatus.SUCCESS;
				break;
			case Failed:
				res = EnumProgressStatus.ERROR;
				break;
			case Started:
			case Waiting:
				res = EnumProgressStatus.WAITING;
				break;
			default:
				throw new UnsupportedOperationException(
					"Unsupported value of progressMonitor.getProgressState() : " + progressMonitor.getProgressState() + ".");
		}

		return res;
	}

	@Override
	/**
	 * {@inheritDoc}
	 */
	public void setProgressStatus(final double progress, final EnumProgressStatus progressStatus) {

		ConditionUtil.checkInMinMax(progress, "progress", 0.0, "0", 1.0, "1.0");
		if (progressStatus == null) {
			throw new IllegalArgumentException("progressStatus can't be null.");
		}

		// The cast truncates toward zero, so 0.999 becomes 99 and only exactly 1.0 yields 100.
		final int intProgress = (int)(progress * 100.0);
		progressMonitor.setProgress(intProgress);

		switch (progressStatus) {
		case INTERRUPTED:
			// INTERRUPTED is applied in two steps, from AskCancel to Cancelled. WAITING and
			// IN_PROGRESS only update the progress.
			progressMonitor.askCancel();
			progressMonitor.cancel();
			break;
		case ERROR:
		case SUCCESS:
			progressMonitor.stop();
			break;
		default:
			break;

		}

	}

	/**
	 * Reports a progress event and derives the status from the value alone, not from the monitor's
	 * state.
	 */
	private void fireProgressChanged(final double progress) {

		final EnumProgressStatus progressStatus;
		// A monitor progress of 100 gives 1.0 and is reported as SUCCESS. Anything lower, such as
		// 99 giving 0.99, is reported as IN_PROGRESS.
		if (progress < 1.0) {
			progressStatus = EnumProgressStatus.IN_PROGRESS;
		} else {
			progressStatus = EnumProgressStatus.SUCCESS;
		}

		for (final IProgressStatusListener l : progressStatusListeners.getListeners()) {
			l.progressStatusChanged(this, progress, progressStatus);
		}
	}

	/**
	 * Reports a state event with a progress chosen from the state.
	 */
	private void fireStatusChanged(final IProgressModel.EProgressState progressState) {

		assert progressState != null;

		final double progress;
		switch (progressState) {
			case AskCancel:
			case Cancelled:
			case Failed:
				// Interrupted and failed states keep the last progress seen. For example, a
				// failure after a progress event of 40 reports 0.4.
				progress = progressCache;
				break;
			case Completed:
				progress = 1.0;
				break;
			case Started:
			case Waiting:
				progress = 0.0;
				break;
			default:
				throw new UnsupportedOperationException("Unsupported value of progressState : " + progressState + ".");
		}

		// The status comes from the shared utility conversion, while the progress comes from the
		// switch above.
		final EnumProgressStatus progressStatus = ProgressStatusModelUtil.toProgressStatus(progressState);

		for (final IProgressStatusListener l : progressStatusListeners.getListeners()) {
			l.progressStatusChanged(this, progress, progressStatus);
		}
	}

	private class PropertyChangeHandler implements PropertyChangeListener {

		@Override
    	public void propertyChange(final PropertyChangeEvent evt) {

    		final String propertyName = evt.getPropertyName();
    		switch (propertyName) {
			case "PROGRESS_CHANGE":
				// Events with a null new value are ignored. Other property names are ignored as
				// well.
				final Integer newAvancement = (Integer)evt.getNewValue();
				if (newAvancement != null) {
					final double progress = newAvancement.intValue() / 100.0;
					// The cache is set before listeners run, so a state event that follows reports
					// this progress.
					progressCache = progress;
					fireProgressChanged(progress);
				}
				break;
			case "STATUS_CHANGE":
				final IProgressModel.EProgressState newStatus = (IProgressModel.EProgressState)evt.getNewValue();
				if (newStatus != null) {
					fireStatusChanged(newStatus);
				}
				break;
			default:
				break;
    		}
    	}

    }

}
