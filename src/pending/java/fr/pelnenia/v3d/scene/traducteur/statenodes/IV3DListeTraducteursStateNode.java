/*
 * List state node for transducer states that narrows getStateNode, so the node at index idx comes
 * back as an IV3DTraducteurStateNode with its contact and SE child factories.
 */
package fr.pelnenia.v3d.scene.traducteur.statenodes;

import fr.pelnenia.v3d.base.objects.statenodes.IV3DListOfObjectsStateNode;
import fr.pelnenia.v3d.scene.traducteur.states.V3DListeTraducteursState;
import fr.pelnenia.v3d.scene.traducteur.states.V3DTraducteurState;

public interface IV3DListeTraducteursStateNode extends IV3DListOfObjectsStateNode<V3DTraducteurState, V3DListeTraducteursState>
{
	@Override
	public IV3DTraducteurStateNode getStateNode(int idx);
}
