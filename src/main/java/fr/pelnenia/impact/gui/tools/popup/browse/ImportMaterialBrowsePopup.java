/*
 * An import browse popup with no members of its own: the browse controller and the two resource
 * keys are passed straight through to ImportChoixBaseBrowsePopup in the same order.
 */
package fr.pelnenia.impact.gui.tools.popup.browse;

import priroVio.gui.properties.IResourcePropertyKey;

import fr.pelnenia.impact.core.utils.io.IBrowseFileController;

public class ImportMaterialBrowsePopup extends ImportChoixBaseBrowsePopup {

	/*************************************************
	 * Constructor
	 *************************************************/
	/**
	 * @wbp.parser.constructor
	 */
	public ImportMaterialBrowsePopup(IBrowseFileController importControllerDir, IResourcePropertyKey key, IResourcePropertyKey keyButton) {
		super(importControllerDir, key, keyButton);
	}

}
