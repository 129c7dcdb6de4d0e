/*
 * Contract for a FloatingGate node: a boolean activation node plus nodes for the maximum and
 * minimum dB levels, held as doubles.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.INumberNode;
import fr.pelnenia.impact.uimodel.FloatingGate;

public interface IFloatingGateNode extends INode<FloatingGate> {

	INode<Boolean> getActivationNode();
	
	INumberNode<Double> getLeveldBMaxNode();

	INumberNode<Double> getLeveldBMinNode();
}
