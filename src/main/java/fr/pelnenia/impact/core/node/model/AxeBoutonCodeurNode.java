package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.Action;
import fr.pelnenia.impact.uimodel.AxeBoutonCodeur;

/**
 * Noeud pour la classe AxeBoutonCodeur
 */
public class AxeBoutonCodeurNode extends AAxeCodeurNode<AxeBoutonCodeur>
{
	/**
	 * Constructor
	 * 
	 * @param parentNode
	 *            parent node
	 * @param keyProperty
	 *            key property to use to clear the internal property (may be <code>null</code>
	 *            if there is no property to clear)
	 * @param cl
	 *            encapsulated class
	 */
	public AxeBoutonCodeurNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<AxeBoutonCodeur> cl)
	{
		super(parentNode, keyProperty, cl);
	}
	
	/**
	 * @return le noeud d'action d'appui long sur le bouton
	 */
	public ActionNode getLongPressActionNode()
	{
		// The long-press action is the only Action child, so it is found by its class alone.
		return (ActionNode) getChildNode(Action.class);
	}
}
