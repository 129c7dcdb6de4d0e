/*
 * Declares a state node over a V3DSpecimenState that gives access to two child nodes, a volume
 * list node and a profile list node.
 */
package fr.pelnenia.impact.v3d.statenodes.specimen;

import fr.pelnenia.impact.v3d.states.specimen.V3DSpecimenState;
import fr.pelnenia.v3d.base.states.IV3DStateNode;

public interface IV3DSpecimenCompositionStateNode extends IV3DStateNode<V3DSpecimenState>
{
  IV3DSpecimenVolumeListStateNode  getSpecimenStateNode();
  IV3DSpecimenProfileListStateNode getSpecimenProfileStateNode();
}
