/*
 * Declares a list node whose elements are V3DSpecimenState values and whose list state is a
 * V3DSpecimenReflexionState, returning an IV3DSpecimenStateNode for each index.
 */
package fr.pelnenia.impact.v3d.statenodes.specimen;

import fr.pelnenia.impact.v3d.states.specimen.V3DSpecimenReflexionState;
import fr.pelnenia.impact.v3d.states.specimen.V3DSpecimenState;
import fr.pelnenia.v3d.base.objects.statenodes.IV3DListOfObjectsStateNode;

public interface IV3DSpecimenReflexionStateNode extends IV3DListOfObjectsStateNode<V3DSpecimenState, V3DSpecimenReflexionState>
{
  @Override
  IV3DSpecimenStateNode getStateNode(int index);
}
