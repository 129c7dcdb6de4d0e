/*
 * Declares the list node for specimen volume states. Its getStateNode override narrows the node
 * returned for an index to IV3DSpecimenVolumeStateNode instead of the generic element node.
 */
package fr.pelnenia.impact.v3d.statenodes.specimen;

import fr.pelnenia.impact.v3d.states.specimen.V3DSpecimenVolumeListState;
import fr.pelnenia.impact.v3d.states.specimen.V3DSpecimenVolumeState;
import fr.pelnenia.v3d.base.objects.statenodes.IV3DListOfObjectsStateNode;

public interface IV3DSpecimenVolumeListStateNode extends IV3DListOfObjectsStateNode<V3DSpecimenVolumeState, V3DSpecimenVolumeListState>
{
  @Override
  IV3DSpecimenVolumeStateNode getStateNode(int index);
}
