/*
 * Exposes a calibration Bart under edit and its TestPA, TestConv and TestExRy child nodes, each
 * read through the context's clone node rather than the original node passed to the constructor.
 */
package fr.pelnenia.impact.context;

import fr.pelnenia.impact.core.node.model.CalibrationBartNode;
import fr.pelnenia.impact.core.node.model.TestConvNode;
import fr.pelnenia.impact.core.node.model.TestExRyNode;
import fr.pelnenia.impact.core.node.model.TestPANode;
import fr.pelnenia.impact.uimodel.CalibrationBart;

public class BartLayoutContext extends AImpactContext<CalibrationBart>{

	public BartLayoutContext(CalibrationBartNode calibrationBartNode) {
		super(calibrationBartNode, CalibrationBart.class);
	}

	/**
	 * The cast relies on the base context's clone node being a CalibrationBartNode.
	 */
	public CalibrationBartNode getCalibrationBartNode(){
		return (CalibrationBartNode) getCloneNode();
	}

	public TestPANode getTestPANode(){
		return getCalibrationBartNode().getTestPANode();
	}

	public TestConvNode getTestConvNode(){
		return getCalibrationBartNode().getTestConvNode();
	}

	public TestExRyNode getTestExRyNode(){
		return getCalibrationBartNode().getTestExRyNode();
	}
}
