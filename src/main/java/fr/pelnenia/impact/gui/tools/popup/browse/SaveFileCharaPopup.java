/*
 * A save popup with no members of its own; the title and filename label go unchanged to
 * SaveFileFolderPopup.
 */
package fr.pelnenia.impact.gui.tools.popup.browse;

import priroVio.gui.lang.localized.ILocalizedString;

public class SaveFileCharaPopup extends SaveFileFolderPopup {


	/**
	 * @wbp.parser.constructor
	 */
	public SaveFileCharaPopup(ILocalizedString title, ILocalizedString lsFilename) {
		super(title, lsFilename);
	}

}
