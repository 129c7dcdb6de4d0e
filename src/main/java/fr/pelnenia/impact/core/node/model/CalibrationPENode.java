/*
 * Node for a CalibrationPE step, generic so subtypes can narrow the model class. Beyond the
 * shot-calibration base it exposes beam characteristics, the ray-path container and the nominal
 * ray paths, and it answers the TOFD lookup itself.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.util.INativeTrajet;

import fr.pelnenia.impact.core.RaypathContainer;
import fr.pelnenia.impact.core.node.INavigationParameterNodes;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.BeamCharacteristics;
import fr.pelnenia.impact.uimodel.CalibrationPE;
import fr.pelnenia.impact.uimodel.CalibrationTofdConv;

public class CalibrationPENode<T extends CalibrationPE> extends CalibrationTirsNode<T> implements INavigationParameterNodes {

	public CalibrationPENode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<T> cl) {
		super(parentNode, keyProperty, cl);
	}

	public final BeamCharacteristicsNode getBeamCharacteristicsNode() {
		return (BeamCharacteristicsNode) getChildNode("beamCharacteristics",BeamCharacteristics.class);
	}
	
	public final RaypathContainerNode getRaypathsNode() {
		return (RaypathContainerNode) getChildNode("raypaths",RaypathContainer.class);
	}

	/**
	 * Replaces the base version, which goes through getCalibrationPENode, with a direct lookup by
	 * value class on this node; final stops further overriding.
	 */
	@Override
	public final CalibrationTofdConvNode getCalibrationTofdConvNode() {
		return (CalibrationTofdConvNode) getChildNode(CalibrationTofdConv.class);
	}

	/**
	 * The nominal ray paths, held as the "trajetsNominal" value of the model once loaded.
	 */
	public final INativeTrajetNode getNativeTrajetNominalNode() {
		return getChildNode("trajetsNominal", INativeTrajetNode.class, INativeTrajet.class);
	}
}
