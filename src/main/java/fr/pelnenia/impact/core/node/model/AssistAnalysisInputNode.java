/*
 * Gives typed access to the numeric limits of the analysis-assistance input. Each getter returns
 * the double property node stored under a fixed, case-sensitive property name, looked up through
 * getDoubleNode.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.AssistAnalysisInput;

/**
 * noeud d'aide a l'analyse
 * @classe_Element fr.pelnenia.impact.uimodel.AssistAnalysisInput
 */
public class AssistAnalysisInputNode extends APropertyNode<AssistAnalysisInput> {

	public AssistAnalysisInputNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<AssistAnalysisInput> cl) {
		super(parentNode, keyProperty, cl);
	}

	/**
	 * The lookup uses the literal string, so the getter can be renamed freely, but the string must
	 * keep matching the property name exactly, including its capitals.
	 */
	public final DoublePropertyNode getAMaxClcNode() { return getDoubleNode("aMaxCLC"); }

	public final DoublePropertyNode getAMaxEopNode() { return getDoubleNode("aMaxEOP"); }

	public final DoublePropertyNode getAMaxIrpVNode() { return getDoubleNode("aMaxIRPV"); }

	public final DoublePropertyNode getAMaxIrpXNode() { return getDoubleNode("aMaxIRPX"); }

	public final DoublePropertyNode getAMaxLifNode() { return getDoubleNode("aMaxLIF"); }

	public final DoublePropertyNode getAMaxLswfNode() { return getDoubleNode("aMaxLSWF"); }

	public final DoublePropertyNode getAMaxPNode() { return getDoubleNode("aMaxP"); }

	public final DoublePropertyNode getAMaxSlgNode() { return getDoubleNode("aMaxSLG"); }

	public final DoublePropertyNode getAMaxSnNode() { return getDoubleNode("aMaxSN"); }

	public final DoublePropertyNode getAMinLifNode() { return getDoubleNode("aMinLIF"); }

	public final DoublePropertyNode getAMinPNode() { return getDoubleNode("aMinP"); }

	public final DoublePropertyNode getAMinSlgNode() { return getDoubleNode("aMinSLG"); }

	/**
	 * The property string is spelled tresholdLength, unlike the getter; the lookup depends on that
	 * exact spelling.
	 */
	public final DoublePropertyNode getThresholdLengthNode() { return getDoubleNode("tresholdLength"); }
}
