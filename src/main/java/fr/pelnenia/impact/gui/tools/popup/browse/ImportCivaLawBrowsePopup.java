/*
 * Import popup titled with the import law label, with the OK button relabelled by
 * ImportDataFileBrowsePopup.
 */
package fr.pelnenia.impact.gui.tools.popup.browse;

import priroVio.gui.lang.LocalizedResources;

public class ImportCivaLawBrowsePopup extends ImportDataFileBrowsePopup {


    public ImportCivaLawBrowsePopup() {
        super(createLS(LocalizedResources.General.PopUp.ImportExport.LBL_IMPORT_CIVA_LAW));
    }
}
