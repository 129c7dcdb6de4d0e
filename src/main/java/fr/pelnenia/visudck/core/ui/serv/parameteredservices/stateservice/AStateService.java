package fr.pelnenia.visudck.core.ui.serv.parameteredservices.stateservice;

import fr.pelnenia.civa.srv.IServiceParameter;
import fr.pelnenia.civa.srv.IStateService;
import fr.pelnenia.visudck.core.ui.serv.parameteredservices.ABaseServiceWithParameter;

public abstract class AStateService<T extends IServiceParameter> extends ABaseServiceWithParameter<T> implements IStateService<T> {

	public AStateService(Class<T> type) {
		super(type);
	}

	/**
	 * Ensures the state returned is one of the accepted parameters, so getIndex on it never gives
	 * -1.
	 */
	@Override
	public final T getCurrentState() {
		// Get state
		T currentState = internalGetCurrentState();

		// The state is not part of the available states, so should
		// not happen
		if (getIndex(currentState) == -1) {
			// Thrown when a subclass reports a state outside getAcceptedParameters, null included.
			throw new RuntimeException("Current state has to be part of available states");
		}

		// Return state
		return currentState;
	}

	protected abstract T internalGetCurrentState();

	/**
	 * Fire an event after a change in the state.
	 */
	protected void fireStateServiceChanged() {
		// Old value is null, so the change support never drops the event as old equal to new.
		getChangeSupport().firePropertyChange("state_changed", null, internalGetCurrentState());
	}

	/**
	 * Position of the state in the accepted parameters, or -1 when absent or null.
	 */
	protected final int getIndex(T state) {
		for (int i = 0; i < getAcceptedParameters().size(); i++) {
			if (getAcceptedParameters().get(i).equals(state)) {
				return i;
			}
		}
		return -1;
	}

}
