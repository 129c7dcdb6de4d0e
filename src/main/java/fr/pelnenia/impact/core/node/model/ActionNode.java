package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.Action;
import fr.pelnenia.impact.uimodel.ActionReset;

/**
 * Action node. Its only child is an ActionReset, looked up by type alone.
 */
public class ActionNode extends APropertyNode<Action> {

	/**
	 * Constructor
	 * 
	 * @param parentNode
	 * @param keyProperty
	 * @param cl
	 */
	public ActionNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<Action> cl) {
		super(parentNode, keyProperty, cl);
	}
	
	/**
	 * Return the actionReset node of the current action
	 * 
	 * @return actionReset node
	 */
	public ActionResetNode getActionResetNode() {
		return (ActionResetNode) getChildNode(ActionReset.class);
	}

}
