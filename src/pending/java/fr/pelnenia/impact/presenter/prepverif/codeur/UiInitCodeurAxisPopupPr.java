/*
 * Presenter for the coder-axis initialisation popup. All behaviour comes from
 * AInitScannerAxisPopupPr; this class only supplies a CodeurInitContext built from the CodeurMeca
 * node of UiCodeurPr's shared context.
 */
package fr.pelnenia.impact.presenter.prepverif.codeur;

import fr.pelnenia.impact.context.CodeurContext;
import fr.pelnenia.impact.context.CodeurInitContext;
import fr.pelnenia.impact.gui.prepverif.codeur.UiInitCodeurAxisPopup;

public class UiInitCodeurAxisPopupPr extends AInitScannerAxisPopupPr<UiInitCodeurAxisPopup> {

	public UiInitCodeurAxisPopupPr(UiInitCodeurAxisPopup component) {
		super(component);
	}

	@Override
	public CodeurInitContext createContext() {
		CodeurContext codeurContext = getPresenter(getFrameImpact().getUiImpact().getUiPrepVerif().getUiCodeur(), UiCodeurPr.class).getContext();
		return new CodeurInitContext(codeurContext.getCodeurMecaNode());
	}

}
