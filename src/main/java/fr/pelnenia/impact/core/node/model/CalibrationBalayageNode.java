/*
 * Node for a sweep calibration step that adds the "balayage" child node to the shot-calibration
 * base and declares a two-value enum. Start, depth and gain are read with the same keys the base
 * class uses, and PRF comes from the inherited burst lookup.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.INavigationParameterNodes;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.CalibrationBalayage;
import fr.pelnenia.impact.uimodel.Gain;

public class CalibrationBalayageNode extends CalibrationTirsNode<CalibrationBalayage> implements INavigationParameterNodes {

	public CalibrationBalayageNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<CalibrationBalayage> cl) {
		super(parentNode, keyProperty, cl);
	}

	public enum EnumTFMTransmission {SECTORIAL,FMC} ;
	
	public BalayageNode<Balayage> getBalayageNode() {
		return (BalayageNode) getChildNode("balayage",Balayage.class);
	}
	
	@Override
	public DoublePropertyNode getDepartNode() {
		return getDoubleNode("depart");
	}
	
	@Override
	public DoublePropertyNode getProfondeurNode() {
		return getDoubleNode("profondeur");
	}	
	
	@Override
	public GainNode getGainNode() {
		return (GainNode)getChildNode("gain", Gain.class);
	}	
	
}
