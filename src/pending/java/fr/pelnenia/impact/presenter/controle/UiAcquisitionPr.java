/*
 * Presenter for the acquisition view that adds only empty model validation and pre-initialisation
 * hooks to APresenter.
 */
package fr.pelnenia.impact.presenter.controle;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.gui.controle.UiAcquisition;
import fr.pelnenia.impact.presenter.tools.APresenter;

public class UiAcquisitionPr extends APresenter<UiAcquisition> {


	public UiAcquisitionPr(IGlobalContext pContext, UiAcquisition pComponent) {
		super(pContext, pComponent);
	}

	@Override
	protected void validateModel() { }

	@Override
	protected void preInitModel() { } 
	
	
	
}
