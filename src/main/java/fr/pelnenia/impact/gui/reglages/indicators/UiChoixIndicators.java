/*
 * Settings screen layout for indicator files that specialises AChoixLayout with
 * capture-measurement texts for its load label and delete confirmation, and with browse popups for
 * importing and exporting indicators. The import popup shares the IndicatorsFileController
 * singleton, while the export popup receives only its labels. Subclasses reuse the constructor and
 * the delete texts and replace only the two popup builders.
 */
package fr.pelnenia.impact.gui.reglages.indicators;

import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.ILocalizedString;
import fr.m2m.resources.LocalizedString;

import fr.pelnenia.impact.core.utils.io.IndicatorsFileController;
import fr.pelnenia.impact.gui.reglages.layouts.AChoixLayout;
import fr.pelnenia.impact.gui.tools.popup.browse.ExportChoixBaseBrowsePopup;
import fr.pelnenia.impact.gui.tools.popup.browse.ExportIndicatorsBrowsePopup;
import fr.pelnenia.impact.gui.tools.popup.browse.ImportChoixBaseBrowsePopup;
import fr.pelnenia.impact.gui.tools.popup.browse.ImportIndicatorsBrowsePopup;

public class UiChoixIndicators extends AChoixLayout {

    public UiChoixIndicators() {
        // The load label is built against this layout's bundle, and the two boolean flags go
        // unchanged to AChoixLayout.
        super(new LocalizedString(getBundle(), LocalizedResources.General.PopUp.Delete.LBL_LOAD_CAPTURE_MEASUREMENT), true , false);
    }

    @Override
    public ILocalizedString getDeleteFilePopupTitle() {
        return new LocalizedString(getBundle(), LocalizedResources.General.PopUp.Delete.LBL_DELETE_TITLE_CAPTURE_MEASUREMENT);
    }

    @Override
    public ILocalizedString getDeleteFilePopupMessage() {
        return new LocalizedString(getBundle(), LocalizedResources.General.PopUp.Delete.LBL_CONFIRMATION_CAPTURE_MEASUREMENT);
    }

    @Override
    protected ImportChoixBaseBrowsePopup buildImportPopup() {
        // Passes the resource constants directly, unlike the Acq and Rel subclasses, which rewrap
        // their keys.
        return new ImportIndicatorsBrowsePopup(IndicatorsFileController.getSingleton(), LocalizedResources.General.PopUp.ImportExport.LBL_IMPORT_INDICATORS, LocalizedResources.General.PopUp.Browse.LBL_INDICATORS);
    }

    @Override
    protected ExportChoixBaseBrowsePopup buildExportPopup() {
        return new ExportIndicatorsBrowsePopup(LocalizedResources.General.PopUp.ImportExport.LBL_EXPORT_INDICATORS, LocalizedResources.General.PopUp.Browse.LBL_INDICATORS);
    }
}
