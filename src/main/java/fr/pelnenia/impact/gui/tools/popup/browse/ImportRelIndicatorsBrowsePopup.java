/*
 * An import browse popup that inherits all its behaviour from ImportIndicatorsBrowsePopup rather
 * than ImportChoixBaseBrowsePopup; its constructor forwards the browse controller and both
 * resource keys to that parent unchanged.
 */
package fr.pelnenia.impact.gui.tools.popup.browse;

import priroVio.gui.properties.IResourcePropertyKey;

import fr.pelnenia.impact.core.utils.io.IBrowseFileController;

/**
 * 
 * A pop up to import indicators
 * 
 */
public class ImportRelIndicatorsBrowsePopup extends ImportIndicatorsBrowsePopup {

	/*************************************************
	 * Constructor
	 *************************************************/
	/**
	 * @wbp.parser.constructor
	 */
	public ImportRelIndicatorsBrowsePopup(IBrowseFileController importControllerDir, IResourcePropertyKey key, IResourcePropertyKey keyButton) {
		super(importControllerDir, key, keyButton);
	}

}
