/*
 * Specializes the generic chooser base for materials by handing it localized texts and the popups
 * it needs. The title and a false flag go to the base constructor. The delete title and
 * confirmation message are returned as new LocalizedString objects on each call. The import popup
 * is bound to the material data file controller singleton, while the export popup gets only its
 * localized keys. UiChoixPiece follows the same pattern for specimens.
 */
package fr.pelnenia.impact.gui.prepverif.piece;

import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.ILocalizedString;
import fr.m2m.resources.LocalizedString;

import fr.pelnenia.impact.core.utils.io.MaterialDataFileController;
import fr.pelnenia.impact.gui.tools.UiChoixBase;
import fr.pelnenia.impact.gui.tools.popup.browse.ExportChoixBaseBrowsePopup;
import fr.pelnenia.impact.gui.tools.popup.browse.ExportMaterialBaseBrowsePopup;
import fr.pelnenia.impact.gui.tools.popup.browse.ImportChoixBaseBrowsePopup;
import fr.pelnenia.impact.gui.tools.popup.browse.ImportMaterialBrowsePopup;

public class UiChoixMateriau extends UiChoixBase {

    public UiChoixMateriau() {
        // getBundle is called inside the super call, before the instance exists, so it has to be a
        // static method. The specimen chooser passes true here.
        super(new LocalizedString(getBundle(), LocalizedResources.General.PopUp.Delete.LBL_TITLE_MATERIAL),false);
    }

    @Override
    public ILocalizedString getDeleteFilePopupTitle() {
        return new LocalizedString(getBundle(), LocalizedResources.General.PopUp.Delete.LBL_DELETE_TITLE_MATERIAL);
    }

    @Override
    public ILocalizedString getDeleteFilePopupMessage() {
        return new LocalizedString(getBundle(), LocalizedResources.General.PopUp.Delete.LBL_CONFIRMATION_MATERIAL);
    }

    @Override
	protected ImportChoixBaseBrowsePopup buildImportPopup() {
		// The first key titles the import popup and the second labels the browsed items; the
		// controller singleton is the material source the popup reads from.
		return new ImportMaterialBrowsePopup(MaterialDataFileController.getSingleton(), LocalizedResources.General.PopUp.ImportExport.LBL_IMPORT_MATERIAL, LocalizedResources.General.PopUp.Browse.LBL_MATERIAL);
	}
	
	@Override
	protected ExportChoixBaseBrowsePopup buildExportPopup() {
		// Unlike import, export receives no data file controller, only its title key and its item
		// label key.
		return new ExportMaterialBaseBrowsePopup(LocalizedResources.General.PopUp.ImportExport.LBL_EXPORT_MATERIAL, LocalizedResources.General.PopUp.Browse.LBL_MATERIAL);
	}
}
