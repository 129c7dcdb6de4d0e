/*
 * Base for services that turn an orthographic view on or off. The state is not stored here: it is
 * read from the subclass's isOrtho and applied through setOrtho. execute maps ORTHO to
 * setOrtho(true) and NOT_ORTHO to setOrtho(false). A listener on the given data node fires the
 * state change only for "DataNodeContent" events whose source is that node itself. Both parameter
 * lists hold ORTHO then NOT_ORTHO, so the next state alternates between them.
 */
package fr.pelnenia.visudck.core.ui.serv.parameteredservices.stateservice.linkedstate;

import fr.pelnenia.visudck.core.ui.serv.parameteredservices.parameters.OrthoViewState;
import fr.pelnenia.visudck.core.ui.serv.parameteredservices.stateservice.IUniStateService;
import fr.pelnenia.xtools.dn.ANodeListener;
import fr.pelnenia.xtools.dn.IDataNode;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;

public abstract class AVueOrthoService extends ALinkedStateService<OrthoViewState> implements IUniStateService<OrthoViewState> {

	private final AdapterListener adapterListener = new AdapterListener();

	/**
	 * Watched only for change notifications; the ortho flag itself comes from isOrtho.
	 */
	private final IDataNode serviceNode;

	public AVueOrthoService(IDataNode serviceNode) {
		super(OrthoViewState.class);
		this.serviceNode = serviceNode;
		adapterListener.listenTo(this.serviceNode);
	}

	@Override
	public final void execute(OrthoViewState state) {
		// Switching on a null state throws NullPointerException.
		switch (state) {
		case ORTHO:
			setOrtho(true);
			break;
		case NOT_ORTHO:
			setOrtho(false);
			break;
		// Only reached by a constant other than the two handled above, and then nothing is
		// changed.
		default:
			break;
		}
	}

	/**
	 * The only source of the current state, through internalGetCurrentState.
	 */
	public abstract boolean isOrtho();

	/**
	 * Called only from execute, with true for ORTHO and false for NOT_ORTHO.
	 */
	protected abstract void setOrtho(boolean ortho);

	// ---------------------------------------------------------------------------------------------------------------------------

	@Override
	public final ArrayList<OrthoViewState> getAcceptedParameters() {
		// A new list in declaration order on each call; getIndex rebuilds it at every loop step.
		ArrayList<OrthoViewState> states = new ArrayList<>();
		for (OrthoViewState state : OrthoViewState.values()) {
			states.add(state);
		}
		return states;
	}

	@Override
	public final ArrayList<OrthoViewState> getEnabledParameters() {
		// Same order as the accepted list, so an index found there means the same value here. For
		// example, from index 1 (NOT_ORTHO) the next state wraps around to index 0 (ORTHO).
		ArrayList<OrthoViewState> states = new ArrayList<>();
		for (OrthoViewState state : OrthoViewState.values()) {
			states.add(state);
		}
		return states;
	}

	@Override
	protected final OrthoViewState internalGetCurrentState() {
		// Always gives one of the two accepted values, so getCurrentState's membership check never
		// throws for this service.
		if (isOrtho()) {
			return OrthoViewState.ORTHO;
		}
		else {
			return OrthoViewState.NOT_ORTHO;
		}
	}

	// ----------------------------------------------------------------------------------------------------------------------

	private class AdapterListener extends ANodeListener {

		@Override
		protected void handlePropertyChangeEvent(PropertyChangeEvent evt) {
			// Ignores a null event.
			if (evt != null) {
				Object src = evt.getSource();
				// The identity check drops events passed on from other nodes, and any other
				// property name is ignored too.
				if (src == serviceNode && evt.getPropertyName().equals("DataNodeContent")) {
					fireStateServiceChanged();
				}
			}
		}

	}
}
