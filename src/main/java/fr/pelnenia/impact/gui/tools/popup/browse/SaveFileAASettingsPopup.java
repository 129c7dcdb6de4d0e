/*
 * A save popup that adds nothing to SaveFileFolderPopup; the title and filename label pass
 * straight through.
 */
package fr.pelnenia.impact.gui.tools.popup.browse;

import priroVio.gui.lang.localized.ILocalizedString;

public class SaveFileAASettingsPopup extends SaveFileFolderPopup {

	/**
	 * @wbp.parser.constructor
	 */
	public SaveFileAASettingsPopup(ILocalizedString title, ILocalizedString lsFilename) {
		super(title, lsFilename);
	}

}
