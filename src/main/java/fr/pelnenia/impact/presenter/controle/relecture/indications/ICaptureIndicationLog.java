/*
 * Declares writing a creation log for an indication with an operator name, and restoring from a
 * log string.
 */
package fr.pelnenia.impact.presenter.controle.relecture.indications;

import fr.pelnenia.impact.presenter.controle.relecture.roi.CaptureConsignCreationROI;

public interface ICaptureIndicationLog {
	void restoreFromLog(String log, CaptureConsignCreationROI consignCreationROI);
	void generateLogCreation(ICaptureIndication ind, String nomOperateur);
}
