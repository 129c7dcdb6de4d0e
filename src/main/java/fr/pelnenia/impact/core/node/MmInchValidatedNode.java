/*
 * Wraps refNode in a factory-made MmInchNode and validates it as a DfDoubleValidatedNode, using a
 * decimal format node chosen by the two precisions and the given activity.
 */
package fr.pelnenia.impact.core.node;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.utils.IActivity;

public class MmInchValidatedNode extends DfDoubleValidatedNode {

	public MmInchValidatedNode(INumberNode<Double> refNode, int mmPrecision, int inchPrecision, IActivity activity) {
		super(NodeFactory.getInstance().createMmInchNode(refNode), DefaultContext.getGlobalContext().getPreferencesNode().getDecimalFormatNode(mmPrecision, inchPrecision), activity);
	}

}
