/*
 * State node for V3DTraducteurSEState that, unlike the contact variant, creates two separate
 * découpage child nodes, alongside a wedge node and a V3DSphereState node for the repère position.
 */
package fr.pelnenia.v3d.scene.traducteur.statenodes;

import fr.pelnenia.v3d.base.states.IV3DStateNode;
import fr.pelnenia.v3d.objects.V3DSphereState;
import fr.pelnenia.v3d.scene.traducteur.states.V3DTraducteurSEState;

public interface IV3DTraducteurSEStateNode extends IV3DStateNode<V3DTraducteurSEState>
{
	public IV3DDecoupageStateNode createDecoupage1StateNode();
	public IV3DDecoupageStateNode createDecoupage2StateNode();
	public IV3DWedgeStateNode createWedgeStateNode();
	public IV3DStateNode<V3DSphereState> createReperePositionStateNode();
}
