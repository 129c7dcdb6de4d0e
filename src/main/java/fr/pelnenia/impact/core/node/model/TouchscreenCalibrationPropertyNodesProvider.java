/*
 * Supplies two boolean nodes, each created on first request and then reused, so every later call
 * to the same getter returns the same instance.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.BooleanNode;
import fr.pelnenia.impact.core.node.INode;

public class TouchscreenCalibrationPropertyNodesProvider implements ITouchscreenCalibrationPropertyNodesProvider {

	/**
	 * Both stay null until their getter is first called; this class never sets a value on them.
	 */
	private INode<Boolean> hasCalibrationModeNode;
	private INode<Boolean> hasLinearizationModeNode;

	@Override
	public INode<Boolean> getHasCalibrationModeNode() {
		if( hasCalibrationModeNode == null ) {
			hasCalibrationModeNode = new BooleanNode();
		}
		return hasCalibrationModeNode;
	}

	@Override
	public INode<Boolean> getHasLinearizationModeNode() {
		if( hasLinearizationModeNode == null ) {
			hasLinearizationModeNode = new BooleanNode();
		}
		return hasLinearizationModeNode;
	}

}
