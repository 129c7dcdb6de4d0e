package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.AVG;
import fr.pelnenia.impact.uimodel.CalibrationAVGRef;
import fr.pelnenia.impact.uimodel.ConfigurationAVG;
import fr.pelnenia.impact.uimodel.EnumAVGMode;
import fr.pelnenia.impact.uimodel.Porte;

/**
 * Amplitude calibration node for AVG. It adds its own porte, mode, configuration and reference
 * children.
 */
public class AVGNode extends CalibrationAmplitudeNode<AVG> {

	/**
	 * Constructor
	 * 
	 * @param parentNode
	 * @param keyProperty
	 * @param cl
	 */
	public AVGNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<AVG> cl) {
		super(parentNode, keyProperty, cl);
	}

	/**
	 * Return the porte node of the current AVG
	 * 
	 * @return porte node
	 */
	public final PorteNode getAVGPorteNode() {
		// This porte is a child of the AVG itself, under the "porte" key. It is not looked up by
		// number in a rafale the way scans do it.
		return (PorteNode) getChildNode("porte", Porte.class);
	}
	
	/**
	 * Return the modeAVG node of the current AVG
	 * 
	 * @return modeAVG node
	 */
	public EnumAVGModeNode getEnumAVGModeNode() {
		return (EnumAVGModeNode) getChildNode("modeAVG", EnumAVGMode.class);
	}
	
	/**
	 * Return the configurationAVG node of the current AVG
	 * 
	 * @return configurationAVG node
	 */
	public ConfigurationAVGNode getConfigurationAVGNode() {
		return (ConfigurationAVGNode) getChildNode("configurationAVG", ConfigurationAVG.class);
	}
	
	/**
	 * Return the calibrationAVGRef node of the current AVG
	 * 
	 * @return calibrationAVGRef node
	 */
	public CalibrationAVGRefNode getCalibrationAVGRefNode() {
		return (CalibrationAVGRefNode) getChildNode("calibrationAVGRef", CalibrationAVGRef.class);
	}

}
