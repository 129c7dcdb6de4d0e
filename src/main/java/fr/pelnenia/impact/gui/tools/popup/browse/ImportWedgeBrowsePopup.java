/*
 * An import browse popup that adds nothing to ImportChoixBaseBrowsePopup; its controller parameter
 * is named for images but fills the same parent slot as the other popups of this kind.
 */
package fr.pelnenia.impact.gui.tools.popup.browse;

import priroVio.gui.properties.IResourcePropertyKey;

import fr.pelnenia.impact.core.utils.io.IBrowseFileController;

public class ImportWedgeBrowsePopup extends ImportChoixBaseBrowsePopup {

	/*************************************************
	 * Constructor
	 *************************************************/
	/**
	 * @wbp.parser.constructor
	 */
	public ImportWedgeBrowsePopup(IBrowseFileController importControllerImage, IResourcePropertyKey key, IResourcePropertyKey keyButton) {
		super(importControllerImage, key, keyButton);
	}

}
