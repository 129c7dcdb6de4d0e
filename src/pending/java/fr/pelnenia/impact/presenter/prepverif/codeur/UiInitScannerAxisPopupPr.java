/*
 * Presenter for the scanner-axis initialisation popup. It only builds its CodeurInitContext, here
 * from the CodeurMeca node of the global context's prep-verif coder node.
 */
package fr.pelnenia.impact.presenter.prepverif.codeur;

import fr.pelnenia.impact.context.CodeurInitContext;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.gui.prepverif.codeur.UiInitScannerAxisPopup;

public class UiInitScannerAxisPopupPr extends AInitScannerAxisPopupPr<UiInitScannerAxisPopup> {

	public UiInitScannerAxisPopupPr(UiInitScannerAxisPopup component) {
		super(component);
	}

	@Override
	public CodeurInitContext createContext() {
		return new CodeurInitContext(DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getCodeurNode().getCodeurMecaNode());
	}

}
