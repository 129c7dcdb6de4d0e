package fr.pelnenia.impact.presenter.controle;

import priroVio.gui.tools.ACVPresenter;

import fr.pelnenia.impact.gui.controle.UiAnalysis;

/**
 * UiAnalysisPr is the presenter of the {@link UiAnalysis} component.
 */
public class UiAnalysisPr extends ACVPresenter<UiAnalysis> {

	public UiAnalysisPr(UiAnalysis component) {
		super(component);
	}

	/**
	 * No model state needs preparing before initialization, so this hook is left empty.
	 */
	@Override
	protected void preInitModel() {
	}

}
