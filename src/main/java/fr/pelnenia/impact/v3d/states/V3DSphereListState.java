package fr.pelnenia.impact.v3d.states;

import fr.pelnenia.v3d.base.objects.states.IV3DListOfObjectsState;

/**
 * List state whose size is the sphere count given at construction; the spheres come from their
 * own state nodes.
 */
public class V3DSphereListState implements IV3DListOfObjectsState {
	public V3DSphereListState(int nbSphere) {
		this.nbSphere = nbSphere;
	}

	@Override
	public int getSize() {
		return nbSphere;
	}

	/**
	 * The count is the hash and the only field equals compares, so any two states with the same
	 * count are equal.
	 */
	@Override
	public int hashCode() {
		return nbSphere;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof V3DSphereListState && ((V3DSphereListState) obj).nbSphere == nbSphere;
	}

	private final int nbSphere;
}
