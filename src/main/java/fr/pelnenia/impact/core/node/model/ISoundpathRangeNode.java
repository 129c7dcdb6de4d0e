/*
 * Contract for a SoundpathRange node: start and end are editable double number nodes, while length
 * is exposed only as a read-only node.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.INumberNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.SoundpathRange;

public interface ISoundpathRangeNode extends INode<SoundpathRange> {

	INumberNode<Double> getStartNode();

	INumberNode<Double> getEndNode();
	
	IRONode<Double> getLengthNode();
}
