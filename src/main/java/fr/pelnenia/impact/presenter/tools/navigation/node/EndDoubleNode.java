package fr.pelnenia.impact.presenter.tools.navigation.node;

import fr.pelnenia.impact.core.node.ConvertedDoubleNode;
import fr.pelnenia.impact.core.node.INumberNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.IActivityUpdate;
import fr.pelnenia.impact.presenter.tools.navigation.converter.node.RangeToEndConverterNode;

import java.util.Collections;
import java.util.Set;

/**
 * @brief Double that converts between range and end time.
 * 
 * This class stores a range and end time, but synchronizes each other each
 * time one value is changed.
 */
public class EndDoubleNode extends ConvertedDoubleNode {

	/**
	 * The stored value is the range; the end seen outside is computed from start plus range by the
	 * converter.
	 */
	public EndDoubleNode(INumberNode<Double> startNode, INumberNode<Double> rangeNode) {
		super(rangeNode, new RangeToEndConverterNode(startNode));
	}

	public EndDoubleNode(INumberNode<Double> startNode, INumberNode<Double> rangeNode, IActivity activity) {
		super(rangeNode, new RangeToEndConverterNode(startNode, activity), activity);
	}

	@Override
	public Set<IActivityUpdate> getChildUpdate() {
		// Only the converter node is reported as a child to refresh on activity updates.
		return Collections.singleton((IActivityUpdate) getConverterNode());
	}
}
