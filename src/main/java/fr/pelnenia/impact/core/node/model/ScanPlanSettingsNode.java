/*
 * Gives typed access to the display settings of a ScanPlanSettings object. Each getter fetches a
 * child node by its property name and value class. The boolean children cover the cutting plane,
 * annotations, camera auto-reset and beam spread. Enum-valued children are cast to their dedicated
 * node classes.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumAngleAnnotation;
import fr.pelnenia.impact.uimodel.EnumDbDropThreshold;
import fr.pelnenia.impact.uimodel.ScanPlanSettings;

public class ScanPlanSettingsNode extends APropertyNode<ScanPlanSettings> {

	public ScanPlanSettingsNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<ScanPlanSettings> type) {
		super(parentNode, keyProperty, type);
	}

	public final INode<Boolean> getDisplayCuttingPlaneNode() {
		return getChildNode("displayCuttingPlane", Boolean.class);
	}

	public final INode<Boolean> getDisplayLengthAnnotationNode() {
		return getChildNode("displayLengthAnnotation", Boolean.class);
	}

	public final INode<Boolean> getDisplayAngleAnnotationNode() {
		return getChildNode("displayAngleAnnotation", Boolean.class);
	}

	public final EnumAngleAnnotationNode getEnumAngleAnnotationNode() {
		// Enum children are cast to their specific node type; a child of another node class would
		// make the cast throw ClassCastException.
		return (EnumAngleAnnotationNode) getChildNode("enumAngleAnnotation", EnumAngleAnnotation.class);
	}

	public final INode<Boolean> getDisplayElemRefAnnotationNode() {
		return getChildNode("displayElemRefAnnotation", Boolean.class);
	}

	public final INode<Boolean> getCameraAutoResetNode() {
		// The getter name and the property key differ; the key "cameraAutoResetActivated" is what
		// must match the model.
		return getChildNode("cameraAutoResetActivated", Boolean.class);
	}

	public final INode<Boolean> getBeamSpreadDisplayNode() {
		return getChildNode("displayBeamSpread", Boolean.class);
	}

	public final EnumDbDropThresholdNode getEnumDBDropTresholdNode() {
		// Uses the key "enumDbDropThreshold"; renaming the getter does not affect the lookup.
		return (EnumDbDropThresholdNode) getChildNode("enumDbDropThreshold", EnumDbDropThreshold.class);
	}

}
