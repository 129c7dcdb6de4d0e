/*
 * Base for services that select a TypeRepresentationVrai kept in a value node. execute writes the
 * node and internalGetCurrentState reads it back. After each node transaction, handleStateChanged
 * runs and then the state change event fires. setTypeRepresentation and
 * hasDifferentTypeRepresentation are declared for subclasses but not called in this class.
 */
package fr.pelnenia.visudck.core.ui.serv.parameteredservices.stateservice.linkedstate;

import fr.pelnenia.visudck.core.ui.serv.parameteredservices.parameters.TypeRepresentationVrai;
import fr.pelnenia.xtools.dn.ANodeListener;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;

public abstract class AVraiService extends ALinkedStateService<TypeRepresentationVrai>{
	
	/**
	 * The only store of the selected representation type.
	 */
	private final IValueNode<TypeRepresentationVrai> typeRepresentationVraiNode;
	private final AdapterListener adapterListener = new AdapterListener();
	
	/**
	 * Starts listening immediately, so later writes through execute lead to the hook and the
	 * event.
	 */
	public AVraiService(IValueNode<TypeRepresentationVrai> typeRepresentationVraiNode) {
		super(TypeRepresentationVrai.class);
		this.typeRepresentationVraiNode = typeRepresentationVraiNode;
		adapterListener.listenTo(typeRepresentationVraiNode);
	}

	/**
	 * Subclasses apply the given type and return a TypeRepresentationVrai.
	 */
	protected abstract TypeRepresentationVrai setTypeRepresentation(TypeRepresentationVrai typeRepresentationVrai);
	
	/**
	 * May throw the data node exceptions, so callers must handle UnavailableInstanceException and
	 * InterruptedException.
	 */
	protected abstract boolean hasDifferentTypeRepresentation() throws UnavailableInstanceException, InterruptedException;
	
	/**
	 * Called after each node transaction, just before the service's change event.
	 */
	protected abstract void handleStateChanged();
	
	@Override
	public void execute(TypeRepresentationVrai state) {
		// Goes straight to the node; setTypeRepresentation is not involved here.
		this.typeRepresentationVraiNode.setValue(state);
	}
	
	// -----------------------------------------------------------------------------------------------------------
	
	private class AdapterListener extends ANodeListener {

		@Override
		protected void postProcessTransaction() throws UnavailableInstanceException, InterruptedException {
			// The hook runs first, so listeners of the service see its effects.
			handleStateChanged();
			fireStateServiceChanged();
		}
	}

	@Override
	protected final TypeRepresentationVrai internalGetCurrentState() {
		// Final, so the current state always reflects the node's stored value.
		return typeRepresentationVraiNode.getValue();
	}
	
}
