/*
 * Presents the CIVA data import popup. The parent receives a root folder label from the default
 * resource bundle and a true flag. install, after the parent's setup, sets the CIVA data file
 * controller singleton as the validator for selected files.
 */
package fr.pelnenia.impact.presenter.tools.popup.browse;

import fr.pelnenia.impact.core.utils.io.CIVADataFileController;
import fr.pelnenia.impact.gui.tools.popup.browse.ImportCivaBrowsePopup;
import priroVio.gui.lang.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.m2m.resources.LocalizedString;

public class ImportCivaBrowsePopupPr extends AImportDataFileBrowsePopupPr<ImportCivaBrowsePopup> {
    public ImportCivaBrowsePopupPr(ImportCivaBrowsePopup component) {
        super(component,
              new LocalizedString(ResourceService.getDefault()
                                                 .getBundle(),
                                  LocalizedResources.General.PopUp.Browse.LBL_CIVA),
              true);
    }

    @Override
    public void install() {
        super.install();
        setBrowseFileController(CIVADataFileController.getSingleton());
    }
}
