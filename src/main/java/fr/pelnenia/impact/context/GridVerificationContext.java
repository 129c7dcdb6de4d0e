package fr.pelnenia.impact.context;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.model.GridVerificationNode;
import fr.pelnenia.impact.uimodel.GridVerification;

/**
 * Contexte autour de la grille de vérification.
 *
 *
 */
public class GridVerificationContext extends AImpactContext<GridVerification> {

	/**
	 * Constructeur.
	 * 
	 * @param sourceBindedNode
	 *            Information source.
	 */
	public GridVerificationContext(final INode<GridVerification> sourceBindedNode) {
		// The value class is passed alongside the source node.
		super(sourceBindedNode, GridVerification.class);
	}

	/**
	 * @return Noeud grille de vérification.
	 */
	public GridVerificationNode getGridVerificationNode() {
		// The cast assumes the clone node built for GridVerification is a GridVerificationNode;
		// any other node type throws ClassCastException.
		return (GridVerificationNode) getCloneNode();
	}

}
