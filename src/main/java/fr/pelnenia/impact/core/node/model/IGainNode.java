/*
 * Contract for a Gain node that exposes three double gain values as number nodes, plus one boolean
 * node for the attenuator.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.INumberNode;
import fr.pelnenia.impact.uimodel.Gain;

public interface IGainNode extends INode<Gain> {

	INumberNode<Double> getGainAnaElementaireNode();

	INumberNode<Double> getGainNumSommeNode();

	INumberNode<Double> getGainNumAjustementNode();

	INode<Boolean> getConvAttenuatorNode();

}
