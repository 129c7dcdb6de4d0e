/*
 * Collects the rafale list together with a transducer-positioning map and an orientation, all set
 * once by the constructor. The list is kept as the caller's own object, in the caller's order, and
 * may be empty.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.core.IState;
import fr.pelnenia.impact.uimodel.EnumOrientation;

import java.util.List;

public class RafalesState implements IState {

	public final List<RafaleState> rafale;
	public final MapTransducerPositionningState mapTransducerPositionning;
	public final EnumOrientation orientation;

	public RafalesState(List<RafaleState> rafale, MapTransducerPositionningState mapTransducerPositionning, EnumOrientation orientation) {
		this.rafale = rafale;
		this.mapTransducerPositionning = mapTransducerPositionning;
		this.orientation = orientation;
	}

	public final List<RafaleState> getRafale() {
		return rafale;
	}

	public final MapTransducerPositionningState getMapTransducerPositionning() {
		return mapTransducerPositionning;
	}

	public final EnumOrientation getOrientation() {
		return orientation;
	}

}
