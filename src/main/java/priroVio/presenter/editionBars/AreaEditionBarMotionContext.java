package priroVio.presenter.editionBars;

import fr.pelnenia.impact.context.MotionContext;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.CodeurNode;
import fr.pelnenia.impact.core.node.model.MotionNode;

/**
 * Contexte de mouvement de la barre d'édition de zone d'acquisition
 * 
 */
public class AreaEditionBarMotionContext extends MotionContext {

	/**
	 * Le noeud contenant l'index de l'axe.
	 */
	private INode<Integer> axisIndexNode;

	/**
	 * Constructeur.
	 * 
	 * @param motionNode
	 *            le noeud de mouvement original.
	 * @param codeurNode
	 *            le codeur
	 */
	public AreaEditionBarMotionContext(MotionNode motionNode, CodeurNode codeurNode) {
		// The axis index node is not created here but on first access.
		super(motionNode, codeurNode);
	}

	/**
	 * Renvoie le noeud contenant l'index de l'axe.
	 * 
	 * @return le noeud contenant l'index de l'axe.
	 */
	public INode<Integer> getAxisIndexNode() {
		if (this.axisIndexNode == null) {
			// Starts at axis 0 and, once created, is returned for the lifetime of this context.
			this.axisIndexNode = NodeFactory.getInstance().createNumberNode(Integer.class, Integer.valueOf(0));
		}
		return this.axisIndexNode;
	}
}
