/*
 * Marker type for state nodes that produce a V3DSpecimenVolumeState; it declares no members of its
 * own.
 */
package fr.pelnenia.impact.v3d.statenodes.specimen;

import fr.pelnenia.impact.v3d.states.specimen.V3DSpecimenVolumeState;
import fr.pelnenia.v3d.base.states.IV3DStateNode;

public interface IV3DSpecimenVolumeStateNode extends IV3DStateNode<V3DSpecimenVolumeState>
{
}
