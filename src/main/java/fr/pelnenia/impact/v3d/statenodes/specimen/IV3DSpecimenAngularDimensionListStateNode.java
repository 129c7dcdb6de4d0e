/*
 * Declares the list node for angular dimension states. Its getStateNode override narrows the node
 * returned for each list index to a concrete V3DAngularDimensionStateNode, so callers get that
 * type instead of the generic element node.
 */
package fr.pelnenia.impact.v3d.statenodes.specimen;

import fr.pelnenia.impact.v3d.statenodes.dimension.V3DAngularDimensionStateNode;
import fr.pelnenia.impact.v3d.states.dimension.V3DAngularDimensionState;
import fr.pelnenia.impact.v3d.states.specimen.V3DSpecimenAngularDimensionListState;
import fr.pelnenia.v3d.base.objects.statenodes.IV3DListOfObjectsStateNode;

public interface IV3DSpecimenAngularDimensionListStateNode extends IV3DListOfObjectsStateNode<V3DAngularDimensionState, V3DSpecimenAngularDimensionListState>
{
  @Override
  V3DAngularDimensionStateNode getStateNode(int listIndex);
}
