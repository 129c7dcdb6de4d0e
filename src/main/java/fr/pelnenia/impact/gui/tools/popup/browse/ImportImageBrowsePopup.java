/*
 * Import popup titled with a LocalizedString built directly from the bundle and the import-image
 * key; ImportApplicationImageBrowsePopup extends it.
 */
package fr.pelnenia.impact.gui.tools.popup.browse;

import priroVio.gui.lang.LocalizedResources;
import fr.m2m.resources.LocalizedString;

public class ImportImageBrowsePopup extends ImportDataFileBrowsePopup {
    public ImportImageBrowsePopup() {
        super(new LocalizedString(getBundle(), LocalizedResources.General.PopUp.ImportExport.LBL_IMPORT_IMAGE));
    }
}
