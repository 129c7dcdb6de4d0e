/*
 * Wraps a level node with a ThresholdConverterNode built on the reference amplitude node. The
 * value exposed is therefore the level converted with respect to that reference, while the level
 * node keeps the stored value.
 */
package fr.pelnenia.impact.presenter.tools.navigation.node;

import fr.pelnenia.impact.core.node.ConvertedDoubleNode;
import fr.pelnenia.impact.core.node.INumberNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.presenter.tools.navigation.converter.node.ThresholdConverterNode;

/**
 * @brief Node which stores seuil (level) and normalised display seuil node with respect to AmpRef
 */
public class ThresholdNode extends ConvertedDoubleNode {

	public ThresholdNode(INumberNode<Double> levelNode, IRONode<Double> ampRefNode, IActivity activity) {
		// Passes the activity only to the parent; the converter is built without it.
		super(levelNode, new ThresholdConverterNode(ampRefNode), activity);
	}
	
	public ThresholdNode(INumberNode<Double> levelNode, IRONode<Double> ampRefNode) {
		// This form passes no activity to the parent constructor at all.
		super(levelNode, new ThresholdConverterNode(ampRefNode));
	}

}
