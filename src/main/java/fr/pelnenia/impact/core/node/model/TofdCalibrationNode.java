package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.BooleanPropertyNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumModeDetection;
import fr.pelnenia.impact.uimodel.EnumTofdCalibrationType;
import fr.pelnenia.impact.uimodel.SoundpathRange;
import fr.pelnenia.impact.uimodel.Threshold;
import fr.pelnenia.impact.uimodel.TofdCalibration;
import fr.pelnenia.impact.util.ImpactTools;

/**
 * Property node over a TofdCalibration model; each getter exposes one named child property, and
 * two lazily built computed nodes drive the calibration UI.
 */
public class TofdCalibrationNode extends APropertyNode<TofdCalibration> {

	private AComputeNode<Boolean> isUnitSelectorEnabledNode;
	private AComputeNode<Boolean> isCao2D5Node;

	public TofdCalibrationNode(final IRONode<?> parentNode, final IRONode<?> keyProperty, final Class<TofdCalibration> cl) {
		super(parentNode, keyProperty, cl);
	}

	/**
	 * Returns child node representing "calibrated" property
	 * @return "calibrated" property node
	 */
	public BooleanPropertyNode getCalibratedNode() {
		return getBooleanNode("calibrated");
	}

	/**
	 * Returns child node representing "type" property
	 * @return "type" property node
	 */
	public EnumPropertyNode<EnumTofdCalibrationType> getTypeNode() {
		return getEnumNode("type", EnumTofdCalibrationType.class);
	}

	/**
	 * Returns child node representing "detectionMode" property
	 * @return "detectionMode" property node
	 */
	public EnumModeDetectionNode getDetectionModeNode() {
		return (EnumModeDetectionNode) getChildNode("detectionMode", EnumModeDetection.class);
	}

	/**
	 * Returns child node representing "range1" property
	 * @return "range1" property node
	 */
	public SoundpathRangeNode getRange1Node() {
		return (SoundpathRangeNode) getChildNode("range1", SoundpathRange.class);
	}

	/**
	 * Returns child node representing "range2" property
	 * @return "range2" property node
	 */
	public SoundpathRangeNode getRange2Node() {
		return (SoundpathRangeNode) getChildNode("range2", SoundpathRange.class);
	}

	/**
	 * Returns child node representing "threshold1" property
	 * @return "threshold1" property node
	 */
	public ThresholdNode getThreshold1Node() {
		return (ThresholdNode) getChildNode("threshold1", Threshold.class);
	}

	/**
	 * Returns child node representing "threshold2" property
	 * @return "threshold2" property node
	 */
	public ThresholdNode getThreshold2Node() {
		return (ThresholdNode) getChildNode("threshold2", Threshold.class);
	}

	/**
	 * Returns child node representing "depth1" property
	 * @return "depth1" property node
	 */
	public DoublePropertyNode getDepth1Node() {
		return getDoubleNode("depth1");
	}

	/**
	 * Returns child node representing "depth2" property
	 * @return "depth2" property node
	 */
	public DoublePropertyNode getDepth2Node() {
		return getDoubleNode("depth2");
	}

	/**
	 * Returns child node representing "pcs" property
	 * @return "pcs" property node
	 */
	public DoublePropertyNode getPCSNode() {
		return getDoubleNode("pcs");
	}

	/**
	 * Returns child node representing "td" property
	 * @return "td" property node
	 */
	public DoublePropertyNode getTDNode() {
		return getDoubleNode("td");
	}

	/**
	 * Returns compute property node indicating whether or not geometry is CAO 2D5
	 * 
	 * @return compute property node indicating whether or not geometry is CAO 2D5
	 */
	public AComputeNode<Boolean> getIsCao2D5Node() {
		// Built once and cached, so every caller shares the same node and its dependency
		// registration is done a single time.
		if (isCao2D5Node == null) {
			isCao2D5Node = new AComputeNode<Boolean>(Boolean.class, this) {

				// The part node is looked up from the global context when this node is first
				// built, not on each computation, so that context must already hold the part tree
				// at that point.
				PieceParametriqueNode pieceParametriqueNode = DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode();

				{
					// Recomputes whenever the CAO 2D5 flag of the part geometry changes; the
					// result itself is derived from the whole parametric part value.
					addDependencies(new INodeBinding[]{pieceParametriqueNode.getGeometrieNode().getCao2D5Node()});
				}

				@Override
				protected Boolean computePropertyValue() {
					return ImpactTools.isCao2D5(pieceParametriqueNode.getValue());
				}
			};
		}
		return isCao2D5Node;
	}

	/**
	 * Returns compute property node indicating whether or not unit selector component should be enabled
	 * 
	 * @return compute property node indicating whether or not unit selector component should be enabled
	 */
	public AComputeNode<Boolean> getIsUnitSelectorEnabledNode() {
		if (isUnitSelectorEnabledNode == null) {
			// Cached like the CAO 2D5 node; it depends on that node and on "calibrated", so a
			// change to either one triggers recomputation.
			isUnitSelectorEnabledNode = new AComputeNode<Boolean>(Boolean.class, this) {

				{
					addDependencies(
							getIsCao2D5Node(),
							getCalibratedNode()
							);
				}

				@Override
				protected Boolean computePropertyValue() {
					// A CAO 2D5 part always enables the selector; otherwise it is enabled only
					// once calibrated. The unboxing here would throw if a value were null.
					if( getIsCao2D5Node().getValue() ) {
						return true;
					} else {
						return getCalibratedNode().getValue();
					}
				}
			};
		}
		return isUnitSelectorEnabledNode;
	}

}
