/*
 * A list state node over linear dimension states whose getStateNode returns the concrete
 * V3DDimensionStateNode, so callers need no cast.
 */
package fr.pelnenia.impact.v3d.statenodes.dimension;

import fr.pelnenia.impact.v3d.states.dimension.V3DDimensionListState;
import fr.pelnenia.impact.v3d.states.dimension.V3DDimensionState;
import fr.pelnenia.v3d.base.objects.statenodes.IV3DListOfObjectsStateNode;

public interface IV3DDimensionListStateNode extends IV3DListOfObjectsStateNode<V3DDimensionState, V3DDimensionListState> {
	@Override
	V3DDimensionStateNode getStateNode(int index);
}
