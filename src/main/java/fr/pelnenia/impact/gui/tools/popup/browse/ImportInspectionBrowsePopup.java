/*
 * A data-file browse popup whose only change from its parent is a fixed title built from the
 * inspection import label key.
 */
package fr.pelnenia.impact.gui.tools.popup.browse;

import priroVio.gui.lang.LocalizedResources;

public class ImportInspectionBrowsePopup extends ImportDataFileBrowsePopup {

	/*************************************************
	 * Constructor
	 *************************************************/
	/**
	 * @wbp.parser.constructor
	 */
	public ImportInspectionBrowsePopup() {
		super(createLS(LocalizedResources.General.PopUp.ImportExport.LBL_IMPORT_INSPECTION));
	}

}
