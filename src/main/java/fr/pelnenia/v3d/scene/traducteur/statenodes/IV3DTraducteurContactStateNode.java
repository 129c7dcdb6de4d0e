/*
 * State node for V3DTraducteurContactState whose factories create its child nodes: one découpage
 * node, one wedge node and a node over V3DSphereState for the repère position.
 */
package fr.pelnenia.v3d.scene.traducteur.statenodes;

import fr.pelnenia.v3d.base.states.IV3DStateNode;
import fr.pelnenia.v3d.objects.V3DSphereState;
import fr.pelnenia.v3d.scene.traducteur.states.V3DTraducteurContactState;

public interface IV3DTraducteurContactStateNode extends IV3DStateNode<V3DTraducteurContactState>
{
	public IV3DDecoupageStateNode createDecoupageStateNode();
	public IV3DWedgeStateNode createWedgeStateNode();
	public IV3DStateNode<V3DSphereState> createReperePositionStateNode();
}
