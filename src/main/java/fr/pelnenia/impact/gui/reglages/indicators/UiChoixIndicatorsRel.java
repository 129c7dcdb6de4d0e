/*
 * Variant of the indicator settings layout whose import and export popups are the Rel browse
 * popups. It keeps the parent's constructor, load label and delete texts. It builds each popup
 * from the same import, export and indicator label keys, rewrapped as LangResourcePropertyKey from
 * their resource keys.
 */
package fr.pelnenia.impact.gui.reglages.indicators;

import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.LocalizedResources.LangResourcePropertyKey;

import fr.pelnenia.impact.core.utils.io.IndicatorsFileController;
import fr.pelnenia.impact.gui.tools.popup.browse.ExportChoixBaseBrowsePopup;
import fr.pelnenia.impact.gui.tools.popup.browse.ExportRelIndicatorsBrowsePopup;
import fr.pelnenia.impact.gui.tools.popup.browse.ImportChoixBaseBrowsePopup;
import fr.pelnenia.impact.gui.tools.popup.browse.ImportRelIndicatorsBrowsePopup;

public class UiChoixIndicatorsRel extends UiChoixIndicators {

    @Override
    protected ImportChoixBaseBrowsePopup buildImportPopup() {
        // Import still goes through the shared IndicatorsFileController singleton, so this layout
        // uses the same controller instance as the parent layout.
        return new ImportRelIndicatorsBrowsePopup(IndicatorsFileController.getSingleton(), new LangResourcePropertyKey(LocalizedResources.General.PopUp.ImportExport.LBL_IMPORT_INDICATORS.getResourceKey()), new LangResourcePropertyKey(LocalizedResources.General.PopUp.Browse.LBL_INDICATORS.getResourceKey()));
    }

    @Override
    protected ExportChoixBaseBrowsePopup buildExportPopup() {
        return new ExportRelIndicatorsBrowsePopup(new LangResourcePropertyKey(LocalizedResources.General.PopUp.ImportExport.LBL_EXPORT_INDICATORS.getResourceKey()), new LangResourcePropertyKey(LocalizedResources.General.PopUp.Browse.LBL_INDICATORS.getResourceKey()));
    }

}
