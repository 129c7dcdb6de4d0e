/*
 * Wraps a list of RoiQuantityState. The caller's list is kept as given, in its order, and may be
 * empty or null.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.core.IState;

import java.util.List;

public class RoiQuantitiesState implements IState {

	public final List<RoiQuantityState> roiQuantity;

	public RoiQuantitiesState(List<RoiQuantityState> roiQuantity) {
		this.roiQuantity = roiQuantity;
	}

	public final List<RoiQuantityState> getRoiQuantity() {
		return roiQuantity;
	}

}
