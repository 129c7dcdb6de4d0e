package fr.pelnenia.impact.presenter.controle.relecture.indications;

import fr.pelnenia.impact.presenter.controle.relecture.roi.CaptureConsignCreationROI;
import fr.pelnenia.impact.presenter.controle.relecture.roi.ICaptureRoiFactory;
import fr.pelnenia.impact.uimodel.Indication;
import fr.privenex.impact.roi.ICaptureRoiViewContext;

/**
 * Builds indications either from a view context at creation time or from a saved Indication on
 * reload, so both paths yield the same ICaptureIndication type.
 */
public interface ICaptureIndicationFactory {
	/**
	 * Construit une indication à partir d'un ViewContext
	 * @param viewContext
	 * @param consignCreationROI
	 * @param type
	 * @return
	 */
	ICaptureIndication buildIndication(ICaptureRoiViewContext viewContext, CaptureConsignCreationROI consignCreationROI, CaptureIndicationTypeUtil.CaptureIndicationType type);

	/**
	 * Construit une indication à partir d'une sauvegarde
	 * @param saveLoad
	 * @param roiFactory 
	 * @return
	 */
	ICaptureIndication buildIndication(Indication saveLoad, ICaptureRoiFactory roiFactory);
}
