package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumTofdToolMode;
import fr.pelnenia.impact.uimodel.EnumTofdUnit;
import fr.pelnenia.impact.uimodel.TofdCalibration;
import fr.pelnenia.impact.uimodel.TofdStraightening;
import fr.pelnenia.impact.uimodel.TofdTools;

/**
 * Property node over one TofdTools entry of the tools map.
 */
public class TofdToolsNode extends APropertyNode<TofdTools> {

	public TofdToolsNode(final IRONode<?> parentNode, final IRONode<?> keyProperty, Class<TofdTools> cl) {
		// The class argument is ignored; TofdTools.class is always passed to the parent
		// constructor.
		super(parentNode, keyProperty, TofdTools.class);
	}

	/**
	 * Returns child node representing "mode" property
	 * @return "mode" property node
	 */
	public EnumPropertyNode<EnumTofdToolMode> getModeNode() {
		return getEnumNode("mode", EnumTofdToolMode.class);
	}
	/**
	 * Returns child node representing "calibration" property
	 * @return "calibration" property node
	 */
	public TofdCalibrationNode getCalibrationNode() {
		return (TofdCalibrationNode) getChildNode("calibration", TofdCalibration.class);
	}

	/**
	 * Returns child node representing "straightening" property
	 * @return "straightening" property node
	 */
	public TofdStraighteningNode getStraighteningNode() {
		return (TofdStraighteningNode) getChildNode("straightening", TofdStraightening.class);
	}

	/**
	 * Returns child node representing "tofdUnit" property
	 * @return "tofdUnit" property node
	 */	
	public EnumTofdUnitNode getTofUnitNode() {
		// Uses the overload that names the node class explicitly, so no cast is needed here.
		return getChildNode("tofdUnit", EnumTofdUnitNode.class, EnumTofdUnit.class);
	}

}
