/*
 * State node for V3DTraducteurState that creates a child node for either the contact variant or
 * the SE variant of the transducer.
 */
package fr.pelnenia.v3d.scene.traducteur.statenodes;

import fr.pelnenia.v3d.base.states.IV3DStateNode;
import fr.pelnenia.v3d.scene.traducteur.states.V3DTraducteurState;

public interface IV3DTraducteurStateNode extends IV3DStateNode<V3DTraducteurState>
{
	public IV3DTraducteurContactStateNode createTraducteurContactStateNode();
	public IV3DTraducteurSEStateNode createTraducteurSEStateNode();
}
