/*
 * Exposes the two double properties of a BackStrip, h and l, as property nodes looked up by name
 * through getDoubleNode.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.BackStrip;

/**
 * Noeud pour la classe BackStrip
 */
public class BackStripNode extends APropertyNode<BackStrip> {

	public BackStripNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<BackStrip> cl) {
		super(parentNode, keyProperty, cl);
	}
	
	public final DoublePropertyNode getHNode() { return getDoubleNode("h"); }

	public final DoublePropertyNode getLNode() { return getDoubleNode("l"); }
}
