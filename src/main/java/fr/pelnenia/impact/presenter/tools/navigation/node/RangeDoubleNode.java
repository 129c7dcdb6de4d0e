/*
 * Exposes a range value converted from a stored end node. The conversion goes through an
 * EndToRangeConverterNode tied to the start node, and a resolution node comes from the global
 * preferences. Both constructors pass the same resolution node and differ only in the activity
 * they use.
 */
package fr.pelnenia.impact.presenter.tools.navigation.node;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.ConvertedDoubleNode;
import fr.pelnenia.impact.core.node.INumberNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.IActivityUpdate;
import fr.pelnenia.impact.core.utils.TrueActivity;
import fr.pelnenia.impact.presenter.tools.navigation.converter.node.EndToRangeConverterNode;

import java.util.Collections;
import java.util.Set;

/**
 * @brief Double that converts between range and end time.
 * 
 * This class stores an end node.
 * 
 */
public class RangeDoubleNode extends ConvertedDoubleNode {

	/**
	 * Uses TrueActivity.get() as the activity for both the parent and, implicitly, the converter.
	 */
	public RangeDoubleNode(IRONode<Double> startNode, INumberNode<Double> endNode) {
		super(endNode, DefaultContext.getGlobalContext().getPreferencesNode().getResolutionNode(1, 2),
				new EndToRangeConverterNode(startNode),TrueActivity.get());

	}
	
	public RangeDoubleNode(IRONode<Double> startNode, INumberNode<Double> endNode, IActivity activity) {
		// The given activity is passed to both the converter and the parent node.
		super(endNode, DefaultContext.getGlobalContext().getPreferencesNode().getResolutionNode(1, 2),
				new EndToRangeConverterNode(startNode, activity), activity);
	
	}

	/**
	 * Returns the converter node as the only child update; the end node is not part of this set.
	 */
	@Override
	public Set<IActivityUpdate> getChildUpdate() {
		return Collections.singleton((IActivityUpdate) getConverterNode());
	}
}
