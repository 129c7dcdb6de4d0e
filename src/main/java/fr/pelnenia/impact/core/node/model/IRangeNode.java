/*
 * Contract for a Range node that holds a RangeNode.RangeType type node alongside soundpath, depth,
 * and distance-and-depth sub-range nodes.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.uimodel.Range;

public interface IRangeNode extends INode<Range> {

	INode<RangeNode.RangeType> getTypeNode();
	
	ISoundpathRangeNode getSoundpathRangeNode();

	IDepthRangeNode getDepthRangeNode();

	IDistanceAndDepthRangeNode getDistanceAndDepthRangeNode();

	
}
