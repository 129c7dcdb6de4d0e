package fr.pelnenia.impact.v3d.statenodes.transducer;

import fr.pelnenia.impact.v3d.statenodes.transducer.decoupage.IV3DDecoupageStateNode;
import fr.pelnenia.v3d.base.states.IV3DStateNode;
import fr.pelnenia.v3d.objects.V3DSphereState;
import fr.pelnenia.v3d.scene.traducteur.statenodes.IV3DWedgeStateNode;
import fr.pelnenia.v3d.scene.traducteur.states.V3DTraducteurSEState;

/**
 * Etat noeud pour un traducteur SE.
 */
public interface IV3DTraducteurSEStateNode extends IV3DStateNode<V3DTraducteurSEState>
{
	/**
	 * @return le noeud d'état pour la wedge.
	 */
	IV3DWedgeStateNode createWedgeStateNode();

	/**
	 * @return le noeud d'état pour découpage 1 du traducteur.
	 */
	IV3DDecoupageStateNode createDecoupage1StateNode();

	/**
	 * @return le noeud d'état pour découpage 2 du traducteur.
	 */
	IV3DDecoupageStateNode createDecoupage2StateNode();

	/**
	 * @return le noeud d'état pour le repère du traducteur.
	 */
	IV3DStateNode<V3DSphereState> createReperePositionStateNode();
}
