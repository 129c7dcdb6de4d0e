/*
 * Types a state node to hold V3DPointsImpactState values, adding no members.
 */
package fr.pelnenia.v3d.objects.statenodes;

import fr.pelnenia.v3d.base.states.IV3DStateNode;
import fr.pelnenia.v3d.objects.V3DPointsImpactState;

public interface IV3DPointsImpactStateNode
    extends IV3DStateNode<V3DPointsImpactState>
{
    
}
