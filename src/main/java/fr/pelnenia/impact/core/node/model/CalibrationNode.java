/*
 * Top-level calibration node that reaches the burst collection under "rafales" and the
 * CalibrationBart step under "calibBart", both by key and value class with a cast to the node
 * type.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.Calibration;
import fr.pelnenia.impact.uimodel.CalibrationBart;
import fr.pelnenia.impact.uimodel.Rafales;

public class CalibrationNode extends EtapeNode<Calibration> {
	
	public CalibrationNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<Calibration> type) {
		super(parentNode, keyProperty, type);
	}

	public final RafalesNode getRafalesNode() {
		return (RafalesNode) getChildNode("rafales",Rafales.class);
	}	
	
	public final CalibrationBartNode getCalibrationBartNode() {
		return (CalibrationBartNode) getChildNode("calibBart",CalibrationBart.class);
	}

}
