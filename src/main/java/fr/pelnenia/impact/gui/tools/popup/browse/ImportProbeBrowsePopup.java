/*
 * An import browse popup that only forwards its file controller, key and button key to
 * ImportChoixBaseBrowsePopup; everything it shows and does comes from that parent.
 */
package fr.pelnenia.impact.gui.tools.popup.browse;

import priroVio.gui.properties.IResourcePropertyKey;

import fr.pelnenia.impact.core.utils.io.IBrowseFileController;

public class ImportProbeBrowsePopup extends ImportChoixBaseBrowsePopup {

	/*************************************************
	 * Constructor
	 *************************************************/
	/**
	 * @wbp.parser.constructor
	 */
	public ImportProbeBrowsePopup(IBrowseFileController importControllerDir, IResourcePropertyKey key, IResourcePropertyKey keyButton) {
		super(importControllerDir, key, keyButton);
	}

}
