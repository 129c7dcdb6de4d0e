/*
 * Base node for amplitude calibration steps, shared by the mono and multi variants. It maps the
 * step's own properties (start, depth, gain, DAC, on flag) to child nodes. For the PRF it reaches
 * the burst node found from this node's position in the tree. It also builds a validator whose
 * outcome depends on the on flag.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.BooleanPropertyNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.INavigationParameterNodes;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.SwitchedValidatorNode;
import fr.pelnenia.impact.core.node.validator.builders.RootNodeUtilities;
import fr.pelnenia.impact.uimodel.AVG;
import fr.pelnenia.impact.uimodel.CalibrationAmplitude;
import fr.pelnenia.impact.uimodel.CalibrationAmplitudeMono;
import fr.pelnenia.impact.uimodel.CalibrationAmplitudeMulti;
import fr.pelnenia.impact.uimodel.Dac;
import fr.pelnenia.impact.uimodel.EnumDacMode;
import fr.pelnenia.impact.uimodel.Gain;

public class CalibrationAmplitudeNode<T extends CalibrationAmplitude> extends EtapeNode<T> implements INavigationParameterNodes {

	/**
	 * Built lazily by getEnabledEtatValidatorNode and kept for the life of this node.
	 */
	private SwitchedValidatorNode<Boolean> enabledEtatValidatorNode;
	public CalibrationAmplitudeNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<T> type) {
		super(parentNode, keyProperty, type);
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

	private RafaleNode getRafaleNode() {
		return RootNodeUtilities.getRafaleNode(this);
	}

	/**
	 * PRF is not stored on the step; it is read from the acquisition parameters of the burst that
	 * RootNodeUtilities finds for this node, so it follows that burst's setting.
	 */
	@Override
	public DoublePropertyNode getPRFNode() {
		return getRafaleNode().getRafaleParamAcqNode().getPRFNode();
	}

	public DoublePropertyNode getTcgPrfNode() {
		return getDoubleNode("tcgPrf");
	}

	public CalibrationAmplitudeMonoNode getCalibrationAmplitudeMonoNode() {
		return (CalibrationAmplitudeMonoNode)getChildNode(CalibrationAmplitudeMono.class);
	}	

	public CalibrationAmplitudeMultiNode getCalibrationAmplitudeMultiNode() {
		return (CalibrationAmplitudeMultiNode)getChildNode(CalibrationAmplitudeMulti.class);
	}	
	
	public AVGNode getAVGNode() {
		return (AVGNode)getChildNode(AVG.class);
	}
	
	public final DacNode getDacNode() {
		return (DacNode) getChildNode("dac", Dac.class);
	}
	
	public EnumDacModeNode getDacModeNode() {
		return (EnumDacModeNode) getChildNode("dacMode", EnumDacMode.class);
	}
	
	public BooleanPropertyNode getOnNode() {
		return getBooleanNode("on");
	}
	
	/**
	 * Switches on the "on" node: when it is true the result is the state node's validator, and
	 * when it is false or unset the result is the factory's constant-true node, so a disabled step
	 * takes the constant-true result. The mapping is fixed on the first call.
	 */
	public SwitchedValidatorNode<Boolean> getEnabledEtatValidatorNode() {
		if ( enabledEtatValidatorNode == null ) {
			enabledEtatValidatorNode = new SwitchedValidatorNode<Boolean>(getOnNode());
			enabledEtatValidatorNode.addRefNode(Boolean.TRUE, getEtatNode().getValidatorNode());
			enabledEtatValidatorNode.addRefNode(Boolean.FALSE, NodeFactory.getInstance().getTrueConstNode());
			enabledEtatValidatorNode.addRefNode(null, NodeFactory.getInstance().getTrueConstNode());
		}
		return enabledEtatValidatorNode;
	}
}
