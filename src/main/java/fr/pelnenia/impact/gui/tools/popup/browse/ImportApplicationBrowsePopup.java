/*
 * Import popup titled with the import-application label, with the OK button relabelled by
 * ImportDataFileBrowsePopup.
 */
package fr.pelnenia.impact.gui.tools.popup.browse;

import priroVio.gui.lang.LocalizedResources;

public class ImportApplicationBrowsePopup extends ImportDataFileBrowsePopup {

    public ImportApplicationBrowsePopup() {
        super(createLS(LocalizedResources.General.PopUp.ImportExport.LBL_IMPORT_APPLICATION));
    }
}
