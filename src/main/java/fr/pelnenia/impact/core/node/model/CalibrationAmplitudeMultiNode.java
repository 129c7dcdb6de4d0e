/*
 * Adds to the shared amplitude-calibration nodes the settings of the multi variant: a list of 2D
 * zones, a gate, a manual flag, a threshold and a beam-balancing node. Each is resolved by
 * property key through the inherited child lookups.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.BooleanPropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.uimodel.BeamBalancing;
import fr.pelnenia.impact.uimodel.CalibrationAmplitudeMulti;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.Threshold;
import fr.pelnenia.impact.uimodel.Zone2D;

public class CalibrationAmplitudeMultiNode extends CalibrationAmplitudeNode<CalibrationAmplitudeMulti> {

	public CalibrationAmplitudeMultiNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<CalibrationAmplitudeMulti> cl) {
		super(parentNode, keyProperty, cl);
	}

	/**
	 * Returns a list node rather than a single child, so each Zone2D in "zones" is reached through
	 * it.
	 */
	public final ListPropertyNode<Zone2D> getListZone2DNode() {
		return getChildListNode("zones", Zone2D.class);
	}
	
	public final PorteNode getPorteNode() {
		return (PorteNode) getChildNode("porte", Porte.class);
	}
	
	public final BooleanPropertyNode getManualNode() {
		return getBooleanNode("manual");
	}

	public ThresholdNode getThresholdNode() {
		return (ThresholdNode) getChildNode("threshold", Threshold.class);
	}

	public BeamBalancingNode getBeamBalancingNode() {
		return (BeamBalancingNode) getChildNode("beamBalancing", BeamBalancing.class);
	}
}
