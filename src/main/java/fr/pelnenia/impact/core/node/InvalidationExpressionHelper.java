/*
 * Keeps the invalidation listeners of an observable source and, when fireInvalidation is called,
 * notifies each one with that source.
 */
package fr.pelnenia.impact.core.node;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javafx.beans.InvalidationListener;
import javafx.beans.Observable;

public class InvalidationExpressionHelper<T> {

	/**
	 * Created on first use as a copy-on-write list, so firing iterates a snapshot and listeners
	 * may add or remove listeners while being notified.
	 */
	private List<InvalidationListener> invalidationListeners;
	private final Observable source;

	public InvalidationExpressionHelper(Observable source) {
		this.source = source;
	}

	public void addListener(InvalidationListener listener) {
		// A listener already present by equals is not added twice, so it is notified once per
		// firing.
		if (!getInvalidationListeners().contains(listener)) {
			getInvalidationListeners().add(listener);
		}
	}

	public void removeListener(InvalidationListener listener) {
		if (getInvalidationListeners().contains(listener)) {
			getInvalidationListeners().remove(listener);
		}
	}

	private List<InvalidationListener> getInvalidationListeners() {
		if (invalidationListeners == null) {
			invalidationListeners = new CopyOnWriteArrayList<>();
		}
		return invalidationListeners;
	}

	public void fireInvalidation() {
		for (InvalidationListener l : getInvalidationListeners()) {
			l.invalidated(source);
		}
	}
}
