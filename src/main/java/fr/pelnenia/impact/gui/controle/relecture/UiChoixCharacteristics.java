/*
 * Selection list for the saved characteristics, built on UiChoixBase. It supplies the list title,
 * characteristics-specific delete texts and the table import and export popups. The import popup
 * gets the CharacteristicsFileController singleton, while the export popup gets only its title and
 * label keys.
 */
package fr.pelnenia.impact.gui.controle.relecture;

import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.ILocalizedString;
import fr.m2m.resources.LocalizedString;

import fr.pelnenia.impact.core.utils.io.CharacteristicsFileController;
import fr.pelnenia.impact.gui.tools.UiChoixBase;
import fr.pelnenia.impact.gui.tools.popup.browse.ExportChoixBaseBrowsePopup;
import fr.pelnenia.impact.gui.tools.popup.browse.ExportTableBrowsePopup;
import fr.pelnenia.impact.gui.tools.popup.browse.ImportChoixBaseBrowsePopup;
import fr.pelnenia.impact.gui.tools.popup.browse.ImportTableBrowsePopup;

/**
 * Selection list of the saved indication-table characteristics, with their import, export and
 * delete popups.
 */
public class UiChoixCharacteristics extends UiChoixBase {

	public UiChoixCharacteristics() {
		// Same constructor flags as the AA settings list; only the title key differs.
		super(new LocalizedString(getBundle(), LocalizedResources.General.PopUp.Browse.LBL_CHARACTERISTICS), true, false);
	}

	@Override
	public ILocalizedString getDeleteFilePopupTitle() {
		// Unlike the AA settings list, the delete popup has its own title key here.
		return new LocalizedString(getBundle(), LocalizedResources.General.PopUp.Delete.LBL_IMPORT_CHARACTERISTICS_DELETE);
	}

	@Override
	public ILocalizedString getDeleteFilePopupMessage() {
		// A confirmation message specific to characteristics, not the generic one.
		return new LocalizedString(getBundle(), LocalizedResources.General.PopUp.Delete.LBL_CONFIRMATION_CHARACTERISTICS_DELETE);
	}

	@Override
	protected ImportChoixBaseBrowsePopup buildImportPopup() {
		// Table import popup: the import title key, then the characteristics label key.
		return new ImportTableBrowsePopup(CharacteristicsFileController.getSingleton(),
				LocalizedResources.Specific.Home.PopUpImport.LBL_IMPORT_TABLE, LocalizedResources.General.PopUp.Browse.LBL_CHARACTERISTICS);
	}

	@Override
	protected ExportChoixBaseBrowsePopup buildExportPopup() {
		// Table export popup: the export title key, then the characteristics label key, with no
		// file controller.
		return new ExportTableBrowsePopup(LocalizedResources.Specific.Home.PopUpExport.LBL_EXPORT_TABLE,
				LocalizedResources.General.PopUp.Browse.LBL_CHARACTERISTICS);
	}
}
