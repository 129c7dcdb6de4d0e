/*
 * Entry points for creating capture indications from consigns. The one-argument createIndication
 * uses a default ROI consign. In CaptureCursorIndicationCreation, a null result means the consign
 * was null or no view context matched.
 */
package fr.pelnenia.impact.presenter.controle.relecture.indications.service;

import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndication;
import fr.pelnenia.impact.presenter.controle.relecture.roi.CaptureConsignCreationROI;

public interface ICaptureIndicationCursorCreationService {

    ICaptureIndication createIndication(ICaptureCursorIndicationCreationFactory.ConsignCreation consign);

    ICaptureIndication createIndication(ICaptureCursorIndicationCreationFactory.ConsignCreation consign, CaptureConsignCreationROI consignRoi);

    ICaptureIndication createSpecimenIndication(ICaptureCursorIndicationCreationFactory.SpecimenConsignCreation consignFinal);
}
