/*
 * Describes a list of labels for the 3D view by its count alone, which getSize reports as given at
 * construction.
 */
package fr.pelnenia.impact.v3d.states;

import fr.pelnenia.v3d.base.objects.states.IV3DListOfObjectsState;

public class V3DLabelListState implements IV3DListOfObjectsState {

	public V3DLabelListState(int nbLabel) {
		this.nbLabel = nbLabel;
	}

	@Override
	public int getSize() {
		return nbLabel;
	}

	private final int nbLabel;
}
