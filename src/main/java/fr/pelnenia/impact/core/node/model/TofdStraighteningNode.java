package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.BooleanPropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IntegerPropertyNode;
import fr.pelnenia.impact.uimodel.EnumModeDetection;
import fr.pelnenia.impact.uimodel.EnumTofdStraighteningType;
import fr.pelnenia.impact.uimodel.SoundpathRange;
import fr.pelnenia.impact.uimodel.Threshold;
import fr.pelnenia.impact.uimodel.TofdStraightening;

/**
 * Property node over a TofdStraightening model; each getter returns the child node bound to the
 * property named in its string, so those names must match the model's property names.
 */
public class TofdStraighteningNode extends APropertyNode<TofdStraightening> {

	public TofdStraighteningNode(final IRONode<?> parentNode, final IRONode<?> keyProperty,
			Class<TofdStraightening> cl) {
		super(parentNode, keyProperty, cl);
	}

	/**
	 * Returns child node representing "activated" property
	 * @return "activated" property node
	 */
	public BooleanPropertyNode getActivatedNode() {
		return getBooleanNode("activated");
	}

	/**
	 * Returns child node representing "type" property
	 * @return "type" property node
	 */
	public EnumPropertyNode<EnumTofdStraighteningType> getTypeNode() {
		return getEnumNode("type", EnumTofdStraighteningType.class);
	}

	/**
	 * Returns child node representing "detectionMode" property
	 * @return "detectionMode" property node
	 */
	public EnumModeDetectionNode getDetectionModeNode() {
		return (EnumModeDetectionNode) getChildNode("detectionMode", EnumModeDetection.class);
	}

	/**
	 * Returns child node representing "range" property
	 * @return "range" property node
	 */
	public SoundpathRangeNode getRangeNode() {
		return (SoundpathRangeNode) getChildNode("range", SoundpathRange.class);
	}

	/**
	 * Returns child node representing "threshold" property
	 * @return "threshold" property node
	 */
	public ThresholdNode getThresholdNode() {
		return (ThresholdNode) getChildNode("threshold", Threshold.class);
	}

	/**
	 * Returns child node representing "scanIndexRef" property
	 * @return "scanIndexRef" property node
	 */
	public IntegerPropertyNode getScanIndexRefNode() {
		// Integer child node for the "scanIndexRef" property.
		return getIntegerNode("scanIndexRef");
	}

}
