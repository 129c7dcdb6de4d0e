/*
 * Base node for shot-based calibration steps, extended by the sweep and PE nodes. It resolves
 * start, depth and gain by key and finds sub-step nodes by value class. PRF is read from the
 * acquisition parameters of the burst that RootNodeUtilities finds for this node.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.INavigationParameterNodes;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.validator.builders.RootNodeUtilities;
import fr.pelnenia.impact.uimodel.CalibrationBalayage;
import fr.pelnenia.impact.uimodel.CalibrationPE;
import fr.pelnenia.impact.uimodel.CalibrationTirs;
import fr.pelnenia.impact.uimodel.Gain;

public class CalibrationTirsNode<T extends CalibrationTirs> extends EtapeNode<T> implements INavigationParameterNodes {

	public CalibrationTirsNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<T> cl) {
		super(parentNode, keyProperty, cl);
	}

	public final CalibrationBalayageNode getCalibrationBalayageNode() {
		return (CalibrationBalayageNode) getChildNode(CalibrationBalayage.class);
	}	

	public final CalibrationPENode getCalibrationPENode() {
		return (CalibrationPENode) getChildNode(CalibrationPE.class);
	}
	
	/**
	 * Delegates to the PE node; if getCalibrationPENode returns null this throws
	 * NullPointerException. CalibrationPENode overrides it with a direct lookup.
	 */
	public CalibrationTofdConvNode getCalibrationTofdConvNode() {
		return getCalibrationPENode().getCalibrationTofdConvNode();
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

	/**
	 * Protected so that subclasses reuse the same burst lookup.
	 */
	protected RafaleNode getRafaleNode() {
		return RootNodeUtilities.getRafaleNode(this);
	}

	@Override
	public DoublePropertyNode getPRFNode() {
		return getRafaleNode().getRafaleParamAcqNode().getPRFNode();
	}

}
