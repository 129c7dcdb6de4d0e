package fr.pelnenia.impact.v3d.states;

import java.util.Arrays;

import fr.pelnenia.v3d.base.objects.states.IV3DListOfObjectsState;

/**
 * List state of the transducers drawn in a 3D view: how many there are, and which of them are
 * selected (shown in the selection colour).
 */
public class V3DSelectableTransducerListState implements IV3DListOfObjectsState {
	/**
	 * The array is kept and returned as given. Changing it after construction changes equals and
	 * hashCode, so it must be treated as read-only.
	 */
	public V3DSelectableTransducerListState(int[] selectedIndices, int nbTransducer) {
		this.selectedIndices = selectedIndices;
		this.nbTransducer = nbTransducer;
	}

	@Override
	public int getSize() {
		return nbTransducer;
	}

	public int[] getSelectedIndices() {
		return selectedIndices;
	}

	@Override
	public int hashCode() {
		return 31 * Arrays.hashCode(selectedIndices) + nbTransducer;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof V3DSelectableTransducerListState)) {
			return false;
		}
		V3DSelectableTransducerListState other = (V3DSelectableTransducerListState) obj;
		// Order matters: the same indices listed in a different order give unequal states.
		return nbTransducer == other.nbTransducer && Arrays.equals(selectedIndices, other.selectedIndices);
	}

	private final int[] selectedIndices;
	private final int nbTransducer;
}
