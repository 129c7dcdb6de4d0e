package fr.pelnenia.impact.gui.tools;

import priroVio.gui.lang.localized.ILocalizedString;

/**
 * Popup showing only the OK button; the cancel button is hidden.
 */

public class ImpactPopupOK extends ImpactPopupCancelOK {
	
	/**
	 * Constructor of class.
	 * @param pTitleLocalizedStringKey localized string key for the title of the dialog
	 * @param eCommandGuiOK Command associated to the button associated to the event raised when ok button is clicked
	 * @param pValidAction {@link Runnable} run when the ok button is clicked
	 *
	 */
	public ImpactPopupOK(ILocalizedString pTitleLocalizedStringKey, String eCommandGuiOK, Runnable pValidAction) {
		// A height of -1 is passed as in the other constructors that take no explicit height; no
		// cancel command or action is given.
		super(pTitleLocalizedStringKey, -1, eCommandGuiOK, null, pValidAction, null);
		// The inherited cancel button stays in the layout but is hidden, so only OK can close the
		// popup.
		getBtnAnnuler().setVisible(false);
	}
	
	public ImpactPopupOK(ILocalizedString pTitleLocalizedStringKey, String eCommandGuiOK) {
		super(pTitleLocalizedStringKey, -1, eCommandGuiOK, null, null, null);
		getBtnAnnuler().setVisible(false);
	}
	
}
