/*
 * Concrete layout chooser that fills the base chooser's hooks with layout-specific localized texts
 * for its title and delete confirmation, and with the browse popups used to import and export
 * layout files.
 */
package fr.pelnenia.impact.gui.reglages.layouts;

import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.ILocalizedString;
import fr.m2m.resources.LocalizedString;

import fr.pelnenia.impact.core.utils.io.LayoutDataFileController;
import fr.pelnenia.impact.gui.tools.popup.browse.ExportChoixBaseBrowsePopup;
import fr.pelnenia.impact.gui.tools.popup.browse.ExportLayoutBrowsePopup;
import fr.pelnenia.impact.gui.tools.popup.browse.ImportChoixBaseBrowsePopup;
import fr.pelnenia.impact.gui.tools.popup.browse.ImportLayoutBrowsePopup;

public class UiChoixLayouts extends AChoixLayout {

	/**
	 * Create the panel.
	 */
	public UiChoixLayouts() {
		// The two boolean flags are passed unchanged to the base chooser; the title is bound to
		// the bundle returned by getBundle.
		super(new LocalizedString(getBundle(), LocalizedResources.General.PopUp.Delete.LBL_TITLE_LAYOUT), true, false);
	}

	@Override
	public ILocalizedString getDeleteFilePopupTitle() {
		// Builds a fresh localized string on each call for the title of the delete confirmation.
		return new LocalizedString(getBundle(), LocalizedResources.General.PopUp.Delete.LBL_DELETE_TITLE_LAYOUT);
	}

	@Override
	public ILocalizedString getDeleteFilePopupMessage() {
		return new LocalizedString(getBundle(), LocalizedResources.General.PopUp.Delete.LBL_CONFIRMATION_LAYOUT);
	}

	@Override
	protected ImportChoixBaseBrowsePopup buildImportPopup() {
		// Import goes through the shared LayoutDataFileController singleton, with the layout
		// import title and browse label.
		return new ImportLayoutBrowsePopup(LayoutDataFileController.getSingleton(), LocalizedResources.General.PopUp.ImportExport.LBL_IMPORT_LAYOUT, LocalizedResources.General.PopUp.Browse.LBL_LAYOUT);
	}

	@Override
	protected ExportChoixBaseBrowsePopup buildExportPopup() {
		// Export needs no file controller here, only its title and browse label.
		return new ExportLayoutBrowsePopup(LocalizedResources.General.PopUp.ImportExport.LBL_EXPORT_LAYOUT, LocalizedResources.General.PopUp.Browse.LBL_LAYOUT);
	}
}
