/*
 * Contract for a Threshold node that exposes a double level number node and a node for its
 * EnumThresholdType.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.INumberNode;
import fr.pelnenia.impact.uimodel.EnumThresholdType;
import fr.pelnenia.impact.uimodel.Threshold;

public interface IThresholdNode extends INode<Threshold> {

	INumberNode<Double> getLevelNode();

	INode<EnumThresholdType> getTypeNode();
}
