package priroVio.gui.panels.assistants.scanner;

import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.ILocalizedString;
import fr.m2m.resources.LocalizedString;

import fr.pelnenia.impact.core.utils.io.CoderDataFileController;
import fr.pelnenia.impact.gui.tools.UiChoixBase;
import fr.pelnenia.impact.gui.tools.popup.browse.ExportChoixBaseBrowsePopup;
import fr.pelnenia.impact.gui.tools.popup.browse.ExportScannerBrowsePopup;
import fr.pelnenia.impact.gui.tools.popup.browse.ImportChoixBaseBrowsePopup;
import fr.pelnenia.impact.gui.tools.popup.browse.ImportScannerBrowsePopup;

/**
 * File-choice panel for encoder files, supplying encoder-specific delete texts and import/export
 * popups.
 */
public class UiChoixCodeur extends UiChoixBase {

    public UiChoixCodeur() {
        // The true argument is passed to the base file-choice panel as given.
        super(new LocalizedString(getBundle(), LocalizedResources.General.PopUp.Delete.LBL_TITLE_ENCODER), true);
    }

    /**
     * Get the localized title for the popup use when deleting a file
     *
     * @return {@link ILocalizedString}
     */
    @Override
    public ILocalizedString getDeleteFilePopupTitle() {
        // A new localized string is built on each call, not cached.
        return new LocalizedString(getBundle(), LocalizedResources.General.PopUp.Delete.LBL_DELETE_TITLE_ENCODER);
    }

    /**
     * Get the localized message for the popup use when deleting a file
     *
     * @return {@link ILocalizedString}
     */
    @Override
    public ILocalizedString getDeleteFilePopupMessage() {
        return new LocalizedString(getBundle(), LocalizedResources.General.PopUp.Delete.LBL_CONFIRMATION_ENCODER);
    }

    /**
     * Construct the appropriate implementation of ExportChoixBaseBrowsePopup.
     *
     * @return {@link ExportChoixBaseBrowsePopup}
     */
    @Override
    protected ExportChoixBaseBrowsePopup buildExportPopup() {
        // Export uses the scanner browse popup labelled with the encoder texts.
        return new ExportScannerBrowsePopup(LocalizedResources.General.PopUp.ImportExport.LBL_EXPORT_CODER, LocalizedResources.General.PopUp.Browse.LBL_ENCODER);
    }

    /**
     * Construct the appropriate implementation of ImportChoixBaseBrowsePopup.
     *
     * @return {@link ImportChoixBaseBrowsePopup}
     */
    @Override
    protected ImportChoixBaseBrowsePopup buildImportPopup() {
        // Import reads through the shared encoder data file controller.
        return new ImportScannerBrowsePopup(CoderDataFileController.getSingleton(), LocalizedResources.General.PopUp.ImportExport.LBL_IMPORT_CODER, LocalizedResources.General.PopUp.Browse.LBL_ENCODER);
    }
}
