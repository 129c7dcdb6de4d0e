/*
 * Gives typed access to the parameters of a SegmentConsign model. These are amplitude reference
 * percentage, noise, detection, characterization and scanning thresholds, a minimum value, spatial
 * steps, time values and two processing enums. Every getter looks its child up by property name.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IntegerPropertyNode;
import fr.pelnenia.impact.uimodel.EnumProcessingSignalType;
import fr.pelnenia.impact.uimodel.EnumProcessingType;
import fr.pelnenia.impact.uimodel.SegmentConsign;

public class SegmentConsignNode extends APropertyNode<SegmentConsign> {

	public SegmentConsignNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<SegmentConsign> cl) {
		super(parentNode, keyProperty, cl);
	}

	public final DoublePropertyNode getAmpRefPctNode() {
		return getDoubleNode("ampRefPct");
	}

	public final DoublePropertyNode getNoiseThresholdNode() {
		return getDoubleNode("noiseThreshold");
	}

	public final DoublePropertyNode getDetectionThresholdNode() {
		return getDoubleNode("detectionThreshold");
	}

	public final DoublePropertyNode getCharacterizationThresholdNode() {
		return getDoubleNode("characterizationThreshold");
	}

	/**
	 * Unlike the other getters, this name has no "Node" suffix, but it still returns the
	 * DoublePropertyNode for "valueMinimum".
	 */
	public final DoublePropertyNode getValueMinimum() {
		return getDoubleNode("valueMinimum");
	}

	public final IntegerPropertyNode getDxNode() {
		// The dx step is integer-valued, while dt is a double; write to them through their
		// matching node types.
		return getIntegerNode("dx");
	}

	public final DoublePropertyNode getDtNode() {
		return getDoubleNode("dt");
	}

	public final DoublePropertyNode getTempoNode() {
		return getDoubleNode("tempo");
	}

	public final EnumProcessingSignalTypeNode getProcessingSignalTypeNode() {
		// The two processing enums are cast to their dedicated node classes; a mismatched child
		// class throws ClassCastException.
		return (EnumProcessingSignalTypeNode) getChildNode("processingSignalType", EnumProcessingSignalType.class);
	}

	public final EnumProcessingTypeNode getProcessingTypeNode() {
		return (EnumProcessingTypeNode) getChildNode("processingType", EnumProcessingType.class);
	}

	public final DoublePropertyNode getTemporalDistanceNode() {
		return getDoubleNode("temporalDistance");
	}

	public final IntegerPropertyNode getDyNode() {
		// The dy step, like dx, is integer-valued.
		return getIntegerNode("dy");
	}

	public final DoublePropertyNode getScanningThresholdNode() {
		// Looked up under the key "scanningThreshold", a separate property from the detection and
		// characterization thresholds above.
		return getDoubleNode("scanningThreshold");
	}

}
