/*
 * Contract for turning one CivaIndication into an Indication, given the capture indication
 * manager. CivaToCaptureIndicationConverter has a method with the same signature.
 */
package fr.pelnenia.impact.presenter.controle.relecture.indications.conversion;

import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndicationManager;
import fr.pelnenia.impact.uimodel.Indication;

public interface IIndicationConverter {
	Indication convert(ICaptureIndicationManager managerIndications, CivaIndication oldIndication);
}
