package fr.pelnenia.visudck.core.ui.serv.parameteredservices.stateservice.linkedstate;

import fr.pelnenia.civa.srv.ILinkedStateService;
import fr.pelnenia.civa.srv.IServiceParameter;
import fr.pelnenia.visudck.core.ui.serv.parameteredservices.stateservice.AStateService;

/**
 * This class defines a state service whose next state follows the current one
 * in the enabled parameters, wrapping around after the last one.
 */
public abstract class ALinkedStateService<T extends IServiceParameter> extends AStateService<T> implements ILinkedStateService<T> {

	public ALinkedStateService(Class<T> type) {
		super(type);
	}

	/**
	 * Throws like getCurrentState when the current state is not accepted.
	 */
	@Override
	public final T getNextState() {
		return getNextState(getCurrentState());
	}
	
	@Override
	public T getNextState(T state) {
		// The index comes from the accepted list but selects from the enabled list, so both must
		// share the same order.
		int index = getIndex(state);
		if (index != -1) {
			// Wraps round: with two enabled states, index 1 gives index 0.
			if (index == (getEnabledParameters().size() - 1)) {
				return getEnabledParameters().get(0);
			}
			else {
				return getEnabledParameters().get(index + 1);
			}
		}
		else {
			// An unknown state gives null rather than an exception.
			return null;
		}
	}

}
