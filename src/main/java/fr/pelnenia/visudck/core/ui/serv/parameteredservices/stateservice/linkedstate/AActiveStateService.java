/*
 * Base for services whose state is ACTIVE or INACTIVE, tied to a data node given at construction.
 * A listener is attached to that node in the constructor. After each transaction on the node it
 * fires the service's "state_changed" event, which carries the current state from
 * internalGetCurrentState. Both the accepted and the enabled lists hold every ActiveState value in
 * declaration order, so the linked next state switches between ACTIVE and INACTIVE.
 */
package fr.pelnenia.visudck.core.ui.serv.parameteredservices.stateservice.linkedstate;

import fr.pelnenia.visudck.core.ui.serv.parameteredservices.parameters.ActiveState;
import fr.pelnenia.visudck.core.ui.serv.parameteredservices.stateservice.IUniStateService;
import fr.pelnenia.xtools.dn.ADataNodeListener;
import fr.pelnenia.xtools.dn.IDataNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;

import java.util.Arrays;
import java.util.List;

public abstract class AActiveStateService extends ALinkedStateService<ActiveState> implements IUniStateService<ActiveState> {

	private final IDataNode serviceNode;
	/**
	 * Bridges node transactions to service change events. It is created before the constructor
	 * runs, so the constructor can register it.
	 */
	private final AdapterListener adapterListener = new AdapterListener();

	public AActiveStateService(IDataNode serviceNode) {
		super(ActiveState.class);
		this.serviceNode = serviceNode;
		// From here on, every transaction on the node produces a service change event.
		adapterListener.listenTo(this.serviceNode);
	}

	@Override
	public final List<ActiveState> getAcceptedParameters() {
		// getCurrentState throws unless the subclass's state is in this list. Because it holds
		// both values, any non-null ActiveState passes that check.
		return Arrays.asList(ActiveState.values());
	}

	@Override
	public final List<ActiveState> getEnabledParameters() {
		return Arrays.asList(ActiveState.values());
	}

	// ---------------------------------------------------------------------------------------------------------------------------

	private class AdapterListener extends ADataNodeListener {

		/**
		 * Fires only after the node's transaction has been processed, not for each property change
		 * inside it.
		 */
		@Override
		protected void postProcessTransaction() throws UnavailableInstanceException, InterruptedException {
			fireStateServiceChanged();
		}
	}
}
