/*
 * A data-file browse popup that differs from its parent only by a fixed title, built from the
 * license import title key.
 */
package fr.pelnenia.impact.gui.tools.popup.browse;

import priroVio.gui.lang.LocalizedResources;

public class ImportLicenseBrowsePopup extends ImportDataFileBrowsePopup {

	/*************************************************
	 * Constructor
	 *************************************************/
	/**
	 * @wbp.parser.constructor
	 */
	public ImportLicenseBrowsePopup() {
		super(createLS(LocalizedResources.General.PopUp.ImportExport.LBL_IMPORT_LICENSE_TITLE));
	}

}
