/*
 * Base for services that hold a cursor count in a CursorStateNode. execute writes the chosen state
 * into the node, and internalGetCurrentState reads it back, so the node is the only store of the
 * state. A listener attached in the constructor fires the service's state change after each node
 * transaction. The accepted and enabled lists both hold all three values in declaration order, so
 * the next state cycles NONE, ONE, TWO and then back to NONE.
 */
package fr.pelnenia.visudck.core.ui.serv.parameteredservices.stateservice.linkedstate;

import fr.pelnenia.visudck.core.data.CursorStateNode;
import fr.pelnenia.visudck.core.ui.serv.parameteredservices.parameters.CursorState;
import fr.pelnenia.xtools.dn.ANodeListener;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;

import java.util.ArrayList;

public abstract class ACursorService extends ALinkedStateService<CursorState> {

	private final CursorStateNode cursorStateNode;
	private final AdapterListener adapterListener = new AdapterListener();

	public ACursorService(CursorStateNode cursorStateNode) {
		super(CursorState.class);
		this.cursorStateNode = cursorStateNode;
		adapterListener.listenTo(cursorStateNode);
	}

	@Override
	public void execute(CursorState state) {
		// Fires no event itself; the change event comes through the node listener.
		this.cursorStateNode.setValue(state);
	}

	@Override
	public final ArrayList<CursorState> getAcceptedParameters() {
		// Builds a new list on each call, so a caller can change it without side effects. getIndex
		// calls this once per loop step, which allocates a list each time.
		ArrayList<CursorState> states = new ArrayList<>();
		for (CursorState state : CursorState.values()) {
			states.add(state);
		}
		return states;
	}

	@Override
	public final ArrayList<CursorState> getEnabledParameters() {

		// Holds the same values in the same order as the accepted list. getNextState relies on
		// this, because it takes an index from one list and looks it up in the other.
		ArrayList<CursorState> states = new ArrayList<>();
		for (CursorState state : CursorState.values()) {
			states.add(state);
		}
		return states;
	}

	// --------------------------------------------------------------------------------------------------------------

	@Override
	protected final CursorState internalGetCurrentState() {
		// If the node holds null, no accepted value matches, getIndex returns -1 and
		// getCurrentState throws a RuntimeException.
		return cursorStateNode.getValue();
	}

	private class AdapterListener extends ANodeListener {

		/**
		 * Fires once after each node transaction.
		 */
		@Override
		protected void postProcessTransaction() throws UnavailableInstanceException, InterruptedException {
			fireStateServiceChanged();
		}
	}

}
