/*
 * Contract for a gate node that groups its range, threshold, detection mode, synchronization type,
 * color, synchro id and floating gate sub-nodes. Gate is a type parameter here, not a class.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.uimodel.EnumModeDetection;
import fr.pelnenia.impact.uimodel.EnumTypeSynchronisation;

public interface IGateNode<Gate> extends INode<Gate> {

	IRangeNode getRangeNode();

	IThresholdNode getThresholdNode();
	
	INode<EnumModeDetection> getDetectionNode();

	INode<EnumTypeSynchronisation> getSynchronizationNode();

	INode<Integer> getColorNode();

	INode<Integer> getSynchroIdNode();

	IFloatingGateNode getFloatingGateNode();
}
