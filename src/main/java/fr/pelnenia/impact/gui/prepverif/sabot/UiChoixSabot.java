/*
 * Specializes the shared file-choice dialog base for wedge files. It passes a localized wedge
 * title to the base constructor and supplies, through overridden hooks, the delete-confirmation
 * title and message and the export and import browse popups that the base class asks for.
 */
package fr.pelnenia.impact.gui.prepverif.sabot;

import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.ILocalizedString;
import fr.m2m.resources.LocalizedString;

import fr.pelnenia.impact.core.utils.io.WedgeDataFileController;
import fr.pelnenia.impact.gui.tools.UiChoixBase;
import fr.pelnenia.impact.gui.tools.popup.browse.ExportChoixBaseBrowsePopup;
import fr.pelnenia.impact.gui.tools.popup.browse.ExportWedgeBrowsePopup;
import fr.pelnenia.impact.gui.tools.popup.browse.ImportChoixBaseBrowsePopup;
import fr.pelnenia.impact.gui.tools.popup.browse.ImportWedgeBrowsePopup;

public class UiChoixSabot extends UiChoixBase {

	public UiChoixSabot() {
		super(new LocalizedString(getBundle(), LocalizedResources.General.PopUp.Delete.LBL_TITLE_WEDGE), true);
	}

	@Override
	public ILocalizedString getDeleteFilePopupTitle() {
		return new LocalizedString(getBundle(), LocalizedResources.General.PopUp.Delete.LBL_DELETE_TITLE_WEDGE);
	}

	@Override
	public ILocalizedString getDeleteFilePopupMessage() {
		return new LocalizedString(getBundle(), LocalizedResources.General.PopUp.Delete.LBL_CONFIRMATION_WEDGE);
	}

	@Override
	protected ExportChoixBaseBrowsePopup buildExportPopup() {
		return new ExportWedgeBrowsePopup(LocalizedResources.General.PopUp.ImportExport.LBL_EXPORT_WEDGE,
				LocalizedResources.General.PopUp.Browse.LBL_WEDGE);
	}

	@Override
	protected ImportChoixBaseBrowsePopup buildImportPopup() {
		// Only the import popup receives the wedge data-file controller singleton; the export
		// popup is built from its two label keys alone.
		return new ImportWedgeBrowsePopup(WedgeDataFileController.getSingleton(),
				LocalizedResources.General.PopUp.ImportExport.LBL_IMPORT_WEDGE,
				LocalizedResources.General.PopUp.Browse.LBL_WEDGE);

	}

}
