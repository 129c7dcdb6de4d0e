/*
 * Wraps a list of Double coordinates. The caller's list is stored as given, with no check on its
 * length or on null elements.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.core.IState;

import java.util.List;

public class RepereControlState implements IState {

	public final List<Double> coord;

	public RepereControlState(List<Double> coord) {
		this.coord = coord;
	}

	public final List<Double> getCoord() {
		return coord;
	}

}
