/*
 * Presents the new-folder popup with the inherited save-as logic for its name field and OK button.
 */
package fr.pelnenia.impact.presenter.tools.popup.saveas;

import fr.pelnenia.impact.gui.tools.popup.saveas.NewFolderPopup;

/**
 * Presenter de la popup {@link NewFolderPopup}
 *
 */
public class NewFolderPopupPr extends ASaveAsFilePopupPr<NewFolderPopup> {

	public NewFolderPopupPr(NewFolderPopup aComponent) {
		super(aComponent);
	}
}
