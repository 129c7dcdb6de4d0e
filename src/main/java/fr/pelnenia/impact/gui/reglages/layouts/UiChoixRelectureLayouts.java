/*
 * Chooser variant for relecture layouts, built like UiChoixLayouts but with its own delete texts
 * and with the relecture import and export browse popups. It still shows the same import, export
 * and browse labels used for plain layouts.
 */
package fr.pelnenia.impact.gui.reglages.layouts;

import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.ILocalizedString;
import fr.m2m.resources.LocalizedString;

import fr.pelnenia.impact.core.utils.io.LayoutDataFileController;
import fr.pelnenia.impact.gui.tools.popup.browse.ExportChoixBaseBrowsePopup;
import fr.pelnenia.impact.gui.tools.popup.browse.ExportRelectureLayoutBrowsePopup;
import fr.pelnenia.impact.gui.tools.popup.browse.ImportChoixBaseBrowsePopup;
import fr.pelnenia.impact.gui.tools.popup.browse.ImportRelectureLayoutBrowsePopup;

public class UiChoixRelectureLayouts extends AChoixLayout {

	/**
	 * Create the panel.
	 */
	public UiChoixRelectureLayouts() {
		// Same flags as the plain layout chooser; only the title key differs.
		super(new LocalizedString(getBundle(), LocalizedResources.General.PopUp.Delete.LBL_TITLE_RELECTURE_LAYOUT), true, false);
	}

	@Override
	public ILocalizedString getDeleteFilePopupTitle() {
		// A new localized string is returned on every call, bound to the current bundle.
		return new LocalizedString(getBundle(), LocalizedResources.General.PopUp.Delete.LBL_DELETE_TITLE_RELECTURE_LAYOUT);
	}

	@Override
	public ILocalizedString getDeleteFilePopupMessage() {
		return new LocalizedString(getBundle(), LocalizedResources.General.PopUp.Delete.LBL_CONFIRMATION_RELECTURE_LAYOUT);
	}

	@Override
	protected ImportChoixBaseBrowsePopup buildImportPopup() {
		// Shares the LayoutDataFileController singleton and the labels with the plain layout
		// import; only the popup class differs.
		return new ImportRelectureLayoutBrowsePopup(LayoutDataFileController.getSingleton(), LocalizedResources.General.PopUp.ImportExport.LBL_IMPORT_LAYOUT,
				LocalizedResources.General.PopUp.Browse.LBL_LAYOUT);
	}

	@Override
	protected ExportChoixBaseBrowsePopup buildExportPopup() {
		// Uses the same export title and browse label as plain layouts, but the relecture export
		// popup class.
		return new ExportRelectureLayoutBrowsePopup(LocalizedResources.General.PopUp.ImportExport.LBL_EXPORT_LAYOUT, LocalizedResources.General.PopUp.Browse.LBL_LAYOUT);
	}
}
