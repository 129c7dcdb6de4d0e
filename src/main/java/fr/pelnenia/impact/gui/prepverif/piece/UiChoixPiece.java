/*
 * Adapts the shared chooser base to specimens, which the texts and popups here call components. It
 * supplies the title, a true flag, and the delete title and message. The import popup it builds
 * reads through the specimen data file controller singleton, and the export popup gets only
 * localized keys. Apart from those resource keys, that controller and the flag, it mirrors
 * UiChoixMateriau.
 */
package fr.pelnenia.impact.gui.prepverif.piece;

import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.ILocalizedString;
import fr.m2m.resources.LocalizedString;

import fr.pelnenia.impact.core.utils.io.SpecimenDataFileController;
import fr.pelnenia.impact.gui.tools.UiChoixBase;
import fr.pelnenia.impact.gui.tools.popup.browse.ExportChoixBaseBrowsePopup;
import fr.pelnenia.impact.gui.tools.popup.browse.ExportComponentBrowsePopup;
import fr.pelnenia.impact.gui.tools.popup.browse.ImportChoixBaseBrowsePopup;
import fr.pelnenia.impact.gui.tools.popup.browse.ImportComponentBrowsePopup;

public class UiChoixPiece extends UiChoixBase {
	
	public UiChoixPiece() {
		// Since getBundle runs in the super call, before the object is built, it must be static.
		// The true flag is the only structural difference from the material chooser, which passes
		// false.
		super(new LocalizedString(getBundle(), LocalizedResources.General.PopUp.Delete.LBL_TITLE_SPECIMEN),true);
	}

    @Override
    public ILocalizedString getDeleteFilePopupTitle() {
        return new LocalizedString(getBundle(), LocalizedResources.General.PopUp.Delete.LBL_DELETE_TITLE_SPECIMEN);
    }

    @Override
    public ILocalizedString getDeleteFilePopupMessage() {
        return new LocalizedString(getBundle(), LocalizedResources.General.PopUp.Delete.LBL_CONFIRMATION_SPECIMEN);
    }

    @Override
	protected ImportChoixBaseBrowsePopup buildImportPopup() {
		// The specimen data file controller singleton is the data source, the import-component key
		// titles the popup, and the specimen key labels the listed entries.
		return new ImportComponentBrowsePopup(SpecimenDataFileController.getSingleton(), LocalizedResources.General.PopUp.ImportExport.LBL_IMPORT_COMPONENT, LocalizedResources.General.PopUp.Browse.LBL_SPECIMEN);
	}
	
	@Override
	protected ExportChoixBaseBrowsePopup buildExportPopup() {
		return new ExportComponentBrowsePopup(LocalizedResources.General.PopUp.ImportExport.LBL_EXPORT_COMPONENT, LocalizedResources.General.PopUp.Browse.LBL_SPECIMEN);
	}
}
