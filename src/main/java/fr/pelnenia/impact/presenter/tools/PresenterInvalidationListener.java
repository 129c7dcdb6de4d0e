package fr.pelnenia.impact.presenter.tools;

import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.IActivityUpdate;

import javafx.beans.InvalidationListener;
import javafx.beans.Observable;

/**
 * Implantation d'un {@link InvalidationListener} associé à un {@link IActivity}
 */
public abstract class PresenterInvalidationListener implements InvalidationListener, IActivityUpdate {

	private final IActivity ACVPresenter;

	public PresenterInvalidationListener(IActivity ACVPresenter) {
		this.ACVPresenter = ACVPresenter;
	}

	/**
	 * Invalidations are ignored while the activity is inactive.
	 */
	@Override
	public final void invalidated(Observable observable) {
		if (ACVPresenter.isActive()) {
			invalidatedRoutine(observable);
		}
	}

	/**
	 * Routine du "invalidated" uniquement si la vue est active
	 *
	 * @param observable
	 */
	protected abstract void invalidatedRoutine(Observable observable);

	/**
	 * entryRoutine is called on each update that finds the activity active, so missed
	 * invalidations can be caught up there.
	 */
	@Override
	public final void update(IActivity activity) {
		if (activity.isActive()) {
			entryRoutine();
		}
	}

	/**
	 * Routine associée au update de l'activité, appelée lorsqu'elle est active.
	 */
	protected void entryRoutine() {
	}

}
