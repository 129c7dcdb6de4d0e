/*
 * Concrete scene with an empty state, whose children are changed through addV3DObject and
 * removeV3DObject.
 */
package fr.pelnenia.v3d.basevtk.scene;

import fr.pelnenia.v3d.objects.V3DEmptyState;

public final class V3DSceneModifiableVTK extends AV3DSceneVTK<V3DEmptyState> {

	public V3DSceneModifiableVTK() {
		super(new V3DEmptyState());
	}

	@Override
	protected void stateChangedIntern(V3DEmptyState oldState, V3DEmptyState newState) {}

}
