/*
 * Wraps a single list of TransducerPositionningState as one IState value. The constructor keeps
 * the list reference as passed and the getter returns that same reference.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.core.IState;

import java.util.List;

public class MapTransducerPositionningState implements IState {

	public final List<TransducerPositionningState> transducerPositionning;

	public MapTransducerPositionningState(List<TransducerPositionningState> transducerPositionning) {
		this.transducerPositionning = transducerPositionning;
	}

	/** return attached field 'transducerPositionning */
	public final List<TransducerPositionningState> getTransducerPositionning() {
		return this.transducerPositionning;
	}

}
