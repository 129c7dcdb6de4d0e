/*
 * A list state node whose elements are V3DIntersectionsAngularDimensionStateNode instances
 * producing V3DAngularDimensionState values; getStateNode is narrowed to that type so callers need
 * no cast.
 */
package fr.pelnenia.impact.v3d.statenodes.dimension;

import fr.pelnenia.impact.v3d.states.V3DWeldRayAngularDimensionListState;
import fr.pelnenia.impact.v3d.states.dimension.V3DAngularDimensionState;
import fr.pelnenia.v3d.base.objects.statenodes.IV3DListOfObjectsStateNode;

public interface IV3DWeldRayAngularDimensionListStateNode extends IV3DListOfObjectsStateNode<V3DAngularDimensionState, V3DWeldRayAngularDimensionListState> {
	@Override
	V3DIntersectionsAngularDimensionStateNode getStateNode(int index);
}
