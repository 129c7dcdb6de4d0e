package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IntegerPropertyNode;
import fr.pelnenia.impact.uimodel.ActionReset;

/**
 * Reset action. axeCodeurIdx holds the index of the coder axis it applies to.
 */
public class ActionResetNode extends APropertyNode<ActionReset> {

	/**
	 * Constructor
	 * 
	 * @param parentNode
	 * @param keyProperty
	 * @param cl
	 */
	public ActionResetNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<ActionReset> cl) {
		super(parentNode, keyProperty, cl);
	}
	
	/**
	 * Return the axeCodeurIdx node of the current action reset
	 * 
	 * @return axeCodeurIdx node
	 */
	public final IntegerPropertyNode getAxeCodeurIdxNode() {
		return getIntegerNode("axeCodeurIdx");
	}
	
}
