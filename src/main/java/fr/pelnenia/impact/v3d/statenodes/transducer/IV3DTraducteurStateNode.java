package fr.pelnenia.impact.v3d.statenodes.transducer;

import fr.pelnenia.v3d.base.states.IV3DStateNode;
import fr.pelnenia.v3d.scene.traducteur.states.V3DTraducteurState;

/**
 * Etat noeud pour un traducteur SE ou de contact.
 */
public interface IV3DTraducteurStateNode extends IV3DStateNode<V3DTraducteurState>
{
	/**
	 * @return le noeud d'état pour un traducteur SE.
	 */
	IV3DTraducteurSEStateNode createTraducteurSEStateNode();

	/**
	 * @return le noeud d'état pour un traducteur de contact.
	 */
	IV3DTraducteurContactStateNode createTraducteurContactStateNode();
}
