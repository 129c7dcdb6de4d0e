package fr.pelnenia.impact.v3d.statenodes.transducer;

import fr.pelnenia.impact.v3d.statenodes.transducer.decoupage.IV3DDecoupageStateNode;
import fr.pelnenia.v3d.base.states.IV3DStateNode;
import fr.pelnenia.v3d.objects.V3DSphereState;
import fr.pelnenia.v3d.scene.traducteur.statenodes.IV3DWedgeStateNode;
import fr.pelnenia.v3d.scene.traducteur.states.V3DTraducteurContactState;

/**
 * Etat noeud pour un traducteur de contact.
 */
public interface IV3DTraducteurContactStateNode extends IV3DStateNode<V3DTraducteurContactState>
{
	/**
	 * @return le noeud d'état pour la wedge.
	 */
	IV3DWedgeStateNode createWedgeStateNode();

	/**
	 * @return le noeud d'état pour le découpage du traducteur.
	 */
	IV3DDecoupageStateNode createDecoupageStateNode();

	/**
	 * @return le noeud d'état pour le repère du traducteur.
	 */
	IV3DStateNode<V3DSphereState> createReperePositionStateNode();
}
