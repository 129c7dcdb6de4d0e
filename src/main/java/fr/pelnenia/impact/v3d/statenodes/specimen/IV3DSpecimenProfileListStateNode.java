/*
 * Declares the list node for specimen profile states. Its getStateNode override narrows the
 * element node returned for a profile index to IV3DSpecimenProfileStateNode.
 */
package fr.pelnenia.impact.v3d.statenodes.specimen;

import fr.pelnenia.impact.v3d.states.specimen.V3DSpecimenProfileListState;
import fr.pelnenia.impact.v3d.states.specimen.V3DSpecimenProfileState;
import fr.pelnenia.v3d.base.objects.statenodes.IV3DListOfObjectsStateNode;

public interface IV3DSpecimenProfileListStateNode extends IV3DListOfObjectsStateNode<V3DSpecimenProfileState, V3DSpecimenProfileListState>
{
  @Override
  IV3DSpecimenProfileStateNode getStateNode(int profileIndex);
}
