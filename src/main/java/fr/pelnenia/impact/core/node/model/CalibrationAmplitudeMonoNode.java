/*
 * Adds to the shared amplitude-calibration nodes the two settings of the mono variant: its gate
 * node under "porte" and its DAC display mode under "displayDacMode". Both are fetched by key and
 * value class and cast to the expected node type.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.CalibrationAmplitudeMono;
import fr.pelnenia.impact.uimodel.EnumDisplayDac;
import fr.pelnenia.impact.uimodel.Porte;

public class CalibrationAmplitudeMonoNode extends CalibrationAmplitudeNode<CalibrationAmplitudeMono> {

	public CalibrationAmplitudeMonoNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<CalibrationAmplitudeMono> cl) {
		super(parentNode, keyProperty, cl);
	}

	public final PorteNode getPorteNode() {
		return (PorteNode) getChildNode("porte", Porte.class);
	}
	
	public EnumDisplayDacNode getEnumDisplayDacNode() {
		return (EnumDisplayDacNode) getChildNode("displayDacMode", EnumDisplayDac.class);
	}
	
}
