/*
 * Pairs an operator segmentation result with a capture indication as the inputs for filtering one
 * indication. Both references are set once in the constructor and are only read afterwards. Null
 * is not checked for either one.
 */
package fr.privenex.impact.analysisassist.filtering;

import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndication;
import fr.pelnenia.impact.uimodel.OperatorSegmentationResult;

/**
 * Contient les paramètres d'entrée du filtrage d'une indication.
 *
 */
public class CaptureAssistFilteringIndicationInput {

	private final OperatorSegmentationResult result;
	
	private final ICaptureIndication captureIndication;
	
	public CaptureAssistFilteringIndicationInput(OperatorSegmentationResult result, ICaptureIndication captureIndication) {
		super();
		this.result = result;
		this.captureIndication = captureIndication;
	}

	public OperatorSegmentationResult getResult() {
		return result;
	}

	public ICaptureIndication getCaptureIndication() {
		return captureIndication;
	}
	
}
