package fr.pelnenia.impact.presenter.tools;

import fr.pelnenia.impact.core.utils.IActivity;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

/**
 * Implantation d'un {@link ChangeListener} associé à un {@link IActivity}
 *
 * @param <T>
 */
public abstract class PresenterChangeListener<T> implements ChangeListener<T> {

	private final IActivity ACVPresenter;

	public PresenterChangeListener(IActivity ACVPresenter) {
		this.ACVPresenter = ACVPresenter;
	}

	/**
	 * Changes are dropped while the activity is inactive, not queued, so subclasses must
	 * resynchronise when the activity is re-entered.
	 */
	@Override
	public final void changed(ObservableValue<? extends T> observable,
			T oldValue, T newValue) {
		if (ACVPresenter.isActive()) {
			changedRoutine(observable, oldValue, newValue);
		}
	}

	/**
	 * Routine du "changed" si la vue est active
	 *
	 * @param observable
	 * @param oldValue
	 * @param newValue
	 */
	protected abstract void changedRoutine(
			ObservableValue<? extends T> observable, T oldValue, T newValue);

}
