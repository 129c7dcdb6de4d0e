/*
 * Presents the rename-file popup, adding nothing to the inherited name-field binding and OK-button
 * enabling rule.
 */
package fr.pelnenia.impact.presenter.tools.popup.saveas;

import fr.pelnenia.impact.gui.tools.popup.saveas.RenameFilePopup;

/**
 * Presenter de la popup {@link RenameFilePopup}
 *
 */
public class RenameFilePopupPr extends ASaveAsFilePopupPr<RenameFilePopup> {

	public RenameFilePopupPr(RenameFilePopup aComponent) {
		super(aComponent);
	}

}
