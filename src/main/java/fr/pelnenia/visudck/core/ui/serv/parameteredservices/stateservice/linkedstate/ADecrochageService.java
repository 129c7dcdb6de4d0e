/*
 * Base for services that connect or disconnect a source, storing an EConnectionState in a value
 * node. execute, connectSource and deconnectSource all write that node, and
 * internalGetCurrentState reads it back. The listener fires the service's state change on every
 * property change event from the node, not only after a transaction. The next state follows
 * EConnectionState declaration order and wraps around after the last value.
 */
package fr.pelnenia.visudck.core.ui.serv.parameteredservices.stateservice.linkedstate;

import fr.pelnenia.visudck.core.data.EConnectionState;
import fr.pelnenia.visudck.core.ui.serv.parameteredservices.stateservice.IUniStateService;
import fr.pelnenia.xtools.dn.ANodeListener;
import fr.pelnenia.xtools.dn.IValueNode;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Arrays;

public abstract class ADecrochageService extends ALinkedStateService<EConnectionState> implements IUniStateService<EConnectionState> {

	/**
	 * The only store of the connection state.
	 */
	private final IValueNode<EConnectionState> serviceNode;
	private final AdapterListener adapterListener = new AdapterListener();

	public ADecrochageService(IValueNode<EConnectionState> serviceNode) {
		super(EConnectionState.class);
		this.serviceNode = serviceNode;
		// Listening starts in the constructor, so every later change to the node reaches the
		// service's listeners.
		adapterListener.listenTo(this.serviceNode);
	}

	@Override
	public final void execute(EConnectionState state) {
		// Final, so the node stays the single place where the state is written.
		this.serviceNode.setValue(state);
	}

	protected final void deconnectSource() {
		// Lets subclasses switch the state without building an argument for execute. Like execute,
		// it fires no event itself.
		this.serviceNode.setValue(EConnectionState.DISCONNECTED);
	}

	protected final void connectSource() {
		this.serviceNode.setValue(EConnectionState.CONNECTED);
	}

	/**
	 * Subclasses report whether the source can be disconnected.
	 */
	public abstract boolean isDeconnectSourceAvailable();

	// -------------------------------------------------------------------------------------------------------------------

	@Override
	protected EConnectionState internalGetCurrentState() {
		// Not final, unlike the other node-backed services, so subclasses can derive the state
		// another way.
		return this.serviceNode.getValue();
	}

	@Override
	public ArrayList<EConnectionState> getAcceptedParameters() {
		// A new, changeable list with every EConnectionState value in declaration order. getIndex
		// searches it to find the current position.
		return new ArrayList<>(Arrays.asList(EConnectionState.values()));
	}

	@Override
	public ArrayList<EConnectionState> getEnabledParameters() {
		// Holds the same values in the same order as the accepted list, so an index found in one
		// list means the same value in the other.
		return new ArrayList<>(Arrays.asList(EConnectionState.values()));
	}

	// ----------------------------------------------------------------------------------------------------------------------

	private class AdapterListener extends ANodeListener {

		/**
		 * Reacts to every property change event, with no filter on the event's source or property
		 * name.
		 */
		@Override
		protected void handlePropertyChangeEvent(PropertyChangeEvent evt) {
			fireStateServiceChanged();
		}

	}

}
