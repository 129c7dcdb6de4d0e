/*
 * Selection list for the saved analysis-assistance settings, built on UiChoixBase. The subclass
 * only supplies the list title, the delete popup's texts and the import and export popups. The
 * import popup gets the AASettingsDataFileController singleton, while the export popup gets only
 * its title and label keys.
 */
package fr.pelnenia.impact.gui.controle.relecture;

import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.ILocalizedString;
import fr.m2m.resources.LocalizedString;

import fr.pelnenia.impact.core.utils.io.AASettingsDataFileController;
import fr.pelnenia.impact.gui.tools.UiChoixBase;
import fr.pelnenia.impact.gui.tools.popup.browse.ExportAABrowsePopup;
import fr.pelnenia.impact.gui.tools.popup.browse.ExportChoixBaseBrowsePopup;
import fr.pelnenia.impact.gui.tools.popup.browse.ImportAABrowsePopup;
import fr.pelnenia.impact.gui.tools.popup.browse.ImportChoixBaseBrowsePopup;

/**
 * Selection list of the saved analysis-assistance settings, with their import, export and delete
 * popups.
 */
public class UiChoixAASettings extends UiChoixBase {

	public UiChoixAASettings() {
		// Uses the same LBL_AA_SETTINGS key as the delete popup title; the two boolean flags are
		// passed to UiChoixBase as they are.
		super(new LocalizedString(getBundle(), LocalizedResources.General.PopUp.Browse.LBL_AA_SETTINGS), true, false);
	}

	@Override
	public ILocalizedString getDeleteFilePopupTitle() {
		// Reuses the list's own title key for the delete popup title.
		return new LocalizedString(getBundle(), LocalizedResources.General.PopUp.Browse.LBL_AA_SETTINGS);
	}

	@Override
	public ILocalizedString getDeleteFilePopupMessage() {
		// No settings-specific text exists: the generic confirmation is used.
		return new LocalizedString(getBundle(), LocalizedResources.General.PopUp.Delete.LBL_DELETE_CONFIRMATION);
	}

	@Override
	protected ImportChoixBaseBrowsePopup buildImportPopup() {
		// The first key is the import popup's title and the second is the settings label, also
		// used as the list title.
		return new ImportAABrowsePopup(AASettingsDataFileController.getSingleton(),
				LocalizedResources.Specific.Home.PopUpImport.LBL_IMPORT_AA, LocalizedResources.General.PopUp.Browse.LBL_AA_SETTINGS);
	}

	@Override
	protected ExportChoixBaseBrowsePopup buildExportPopup() {
		// Uses the same key order as the import popup (title, then label), but no file controller
		// is passed.
		return new ExportAABrowsePopup(LocalizedResources.Specific.Home.PopUpExport.LBL_EXPORT_AA,
				LocalizedResources.General.PopUp.Browse.LBL_AA_SETTINGS);
	}
}
