/*
 * A popup for selecting a scanner, built entirely by ImportChoixBaseBrowsePopup; the constructor
 * passes the browse controller, the key and the button key to that parent unchanged, in the same
 * order.
 */
package fr.pelnenia.impact.gui.tools.popup.browse;

import priroVio.gui.properties.IResourcePropertyKey;

import fr.pelnenia.impact.core.utils.io.IBrowseFileController;

/**
 * 
 * A pop up to select a Scanner
 * 
 */
public class ImportScannerBrowsePopup extends ImportChoixBaseBrowsePopup {

	/*************************************************
	 * Constructor
	 *************************************************/
	/**
	 * @wbp.parser.constructor
	 */
	public ImportScannerBrowsePopup(IBrowseFileController importControllerDir, IResourcePropertyKey key, IResourcePropertyKey keyButton) {
		super(importControllerDir, key, keyButton);
	}

}
