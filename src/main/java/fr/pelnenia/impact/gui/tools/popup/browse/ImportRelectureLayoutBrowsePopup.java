/*
 * An import browse popup that adds nothing to ImportChoixBaseBrowsePopup: the constructor passes
 * the file controller, the key and the button key through unchanged, in that order.
 */
package fr.pelnenia.impact.gui.tools.popup.browse;

import priroVio.gui.properties.IResourcePropertyKey;

import fr.pelnenia.impact.core.utils.io.IBrowseFileController;

public class ImportRelectureLayoutBrowsePopup extends ImportChoixBaseBrowsePopup {

	/*************************************************
	 * Constructor
	 *************************************************/
	/**
	 * @wbp.parser.constructor
	 */
	public ImportRelectureLayoutBrowsePopup(IBrowseFileController importControllerDir, IResourcePropertyKey key, IResourcePropertyKey keyButton) {
		super(importControllerDir, key, keyButton);
	}

}
