/*
 * Declares a specimen state node that gives access to its child volume list and profile list state
 * nodes.
 */
package fr.pelnenia.impact.v3d.statenodes.specimen;

import fr.pelnenia.impact.v3d.states.specimen.V3DSpecimenState;
import fr.pelnenia.v3d.base.states.IV3DStateNode;

public interface IV3DSpecimenStateNode extends IV3DStateNode<V3DSpecimenState>
{
  IV3DSpecimenVolumeListStateNode getVolumeListStateNode();
  IV3DSpecimenProfileListStateNode getProfileListStateNode();
}
