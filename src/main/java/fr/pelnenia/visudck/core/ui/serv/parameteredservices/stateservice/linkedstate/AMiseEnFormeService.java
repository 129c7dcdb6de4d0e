/*
 * Base for services that choose a SignalForm stored in a value node. execute writes the node and
 * internalGetCurrentState reads it back. On each property change from the node, the subclass hook
 * handleStateChanged runs first and then the service fires its state change. So by the time
 * listeners are told, the subclass has already reacted.
 */
package fr.pelnenia.visudck.core.ui.serv.parameteredservices.stateservice.linkedstate;

import fr.pelnenia.visudck.core.ui.serv.parameteredservices.parameters.SignalForm;
import fr.pelnenia.xtools.dn.ANodeListener;
import fr.pelnenia.xtools.dn.IValueNode;

import java.beans.PropertyChangeEvent;

public abstract class AMiseEnFormeService extends ALinkedStateService<SignalForm> {
	
	/**
	 * The only store of the selected signal form.
	 */
	private final IValueNode<SignalForm> miseEnFormeNode;
	private final AdapterListener adapterListener = new AdapterListener();
	
	public AMiseEnFormeService(IValueNode<SignalForm> miseEnFormeNode) {
		super(SignalForm.class);
		this.miseEnFormeNode = miseEnFormeNode;
		adapterListener.listenTo(miseEnFormeNode);
	}

	@Override
	public final void execute(SignalForm state) {
		// Fires no event itself; the node listener runs the hook and the event.
		this.miseEnFormeNode.setValue(state);
	}
	
	@Override
	protected SignalForm internalGetCurrentState() {
		// Not final, so subclasses can report a different form than the one stored.
		return this.miseEnFormeNode.getValue();
	}

	// ----------------------------------------------------------------------------------------------------

	protected abstract void handleStateChanged();
	
	// ----------------------------------------------------------------------------------------------------
	
	private class AdapterListener extends ANodeListener {
	
		@Override
		protected void handlePropertyChangeEvent(PropertyChangeEvent evt) {
			// Runs before the event, so anyone listening to the service sees the hook's effects
			// already applied.
			handleStateChanged();
			fireStateServiceChanged();
		}
	}
}
