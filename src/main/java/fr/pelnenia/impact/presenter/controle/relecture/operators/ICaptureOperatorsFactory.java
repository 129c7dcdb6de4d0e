package fr.pelnenia.impact.presenter.controle.relecture.operators;

import fr.pelnenia.impact.presenter.controle.relecture.roi.CaptureConsignCreationROI;
import fr.pelnenia.visudck.us.ibst.ui.EIbstTypeView;

/**
 * Interface for operator factory
 */
public interface ICaptureOperatorsFactory {

    /**
     * Define one operator contributor according to ibst view, factory service implementation and optionnal creation consign
     * for one new ICaptureIndication
     *
     * @param ibstView
     * @param cConsignCreatorROI
     * @param salvoId
     * @return the contributor instanciated by the factory
     */
    ICaptureOperatorsContributor buildContributor(EIbstTypeView ibstView, CaptureConsignCreationROI cConsignCreatorROI, int salvoId);
}
