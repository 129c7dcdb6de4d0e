/*
 * Specialises the shared choice-base browser for TCG files. The constructor passes a TCG title,
 * the two delete-popup getters supply localized strings, and the two build methods return
 * TCG-specific export and import popups, the import one bound to the TCGFileController singleton.
 * It also holds a type mode and a choice mode that callers set and read, though this class never
 * reads them itself.
 */
package fr.pelnenia.impact.gui.calibration;

import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.ILocalizedString;
import fr.m2m.resources.LocalizedString;

import fr.pelnenia.impact.context.AChoiceContext;
import fr.pelnenia.impact.core.utils.io.TCGFileController;
import fr.pelnenia.impact.gui.tools.UiChoixBase;
import fr.pelnenia.impact.gui.tools.popup.browse.ExportChoixBaseBrowsePopup;
import fr.pelnenia.impact.gui.tools.popup.browse.ExportTCGBrowsePopup;
import fr.pelnenia.impact.gui.tools.popup.browse.ImportChoixBaseBrowsePopup;
import fr.pelnenia.impact.gui.tools.popup.browse.ImportTCGBrowsePopup;
import fr.pelnenia.impact.util.ImpactCalibrationTools;

public class UiChoixTcg extends UiChoixBase {
    
    /**
     * Starts as MULTI until setTypeMode is called, which stores whatever it is given, null
     * included.
     */
    private ImpactCalibrationTools.TypeMode typeMode = ImpactCalibrationTools.TypeMode.MULTI;

    /**
     * Starts as EXTERNAL and is replaced as given by setChoiceMode.
     */
    private AChoiceContext.ChoiceMode choiceMode = AChoiceContext.ChoiceMode.EXTERNAL;

    public UiChoixTcg() {
        // The title is built from the bundle returned by getBundle; the two boolean flags go to
        // UiChoixBase unchanged.
        super(new LocalizedString(getBundle(), LocalizedResources.General.PopUp.Browse.LBL_TITLE_TCG), true, false);
    }

    @Override
    public ILocalizedString getDeleteFilePopupTitle() {
        return new LocalizedString(getBundle(), LocalizedResources.General.PopUp.Delete.LBL_DELETE_TITLE_ENCODER);
    }

    @Override
    public ILocalizedString getDeleteFilePopupMessage() {
        return new LocalizedString(getBundle(), LocalizedResources.General.PopUp.Delete.LBL_CONFIRMATION_TCG);
    }

    public ImpactCalibrationTools.TypeMode getTypeMode() {
        return typeMode;
    }

    public void setTypeMode(ImpactCalibrationTools.TypeMode typeMode) {
        this.typeMode = typeMode;
    }

    public void setChoiceMode(AChoiceContext.ChoiceMode choiceMode) {
        this.choiceMode = choiceMode;
    }

    public AChoiceContext.ChoiceMode getChoiceMode() {
        return choiceMode;
    }

    @Override
    protected ExportChoixBaseBrowsePopup buildExportPopup() {
        return new ExportTCGBrowsePopup(LocalizedResources.General.PopUp.ImportExport.LBL_EXPORT_TCG,
                LocalizedResources.General.PopUp.Browse.LBL_TITLE_TCG);
    }

    @Override
    protected ImportChoixBaseBrowsePopup buildImportPopup() {
        return new ImportTCGBrowsePopup(TCGFileController.getSingleton(),
                LocalizedResources.General.PopUp.ImportExport.LBL_IMPORT_TCG,
                LocalizedResources.General.PopUp.Browse.LBL_TITLE_TCG);
    }

}
