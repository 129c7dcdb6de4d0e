/*
 * Node for a single SoftGate that implements the gate-node interface. It gives access to the
 * gate's floating-gate settings, range, threshold, detection mode, synchronization type, color and
 * synchronization id, each looked up by property name and cast where a specialised node type is
 * returned.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IntegerPropertyNode;
import fr.pelnenia.impact.uimodel.EnumModeDetection;
import fr.pelnenia.impact.uimodel.EnumTypeSynchronisation;
import fr.pelnenia.impact.uimodel.FloatingGate;
import fr.pelnenia.impact.uimodel.Range;
import fr.pelnenia.impact.uimodel.SoftGate;
import fr.pelnenia.impact.uimodel.Threshold;

public class SoftGateNode extends APropertyNode<SoftGate> implements IGateNode<SoftGate> {

	public SoftGateNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<SoftGate> cl) {
		super(parentNode, keyProperty, cl);
	}

	@Override
	public IFloatingGateNode getFloatingGateNode() {
		// Returned as the IFloatingGateNode interface rather than a concrete class; the cast still
		// requires the child to implement it.
		return (IFloatingGateNode) getChildNode("floatingGate", FloatingGate.class);
	}

	@Override
	public RangeNode getRangeNode() {
		return (RangeNode) getChildNode("range", Range.class);
	}

	@Override
	public ThresholdNode getThresholdNode() {
		return (ThresholdNode) getChildNode("threshold", Threshold.class);
	}

	@Override
	public EnumModeDetectionNode getDetectionNode() {
		return (EnumModeDetectionNode) getChildNode("detection", EnumModeDetection.class);
	}

	@Override
	public EnumTypeSynchronisationNode getSynchronizationNode() {
		// The key is spelled "synchonization" and must stay that way to match the model property
		// it finds.
		return (EnumTypeSynchronisationNode) getChildNode("synchonization", EnumTypeSynchronisation.class);
	}

	@Override
	public IntegerPropertyNode getColorNode() {
		// The color is stored as an integer property.
		return getIntegerNode("color");
	}

	@Override
	public IntegerPropertyNode getSynchroIdNode() {
		return getIntegerNode("synchroId");
	}

}
