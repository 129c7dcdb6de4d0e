package fr.pelnenia.impact.gui.tools.popup.browse;

import priroVio.gui.lang.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.m2m.resources.LocalizedString;

/**
 * Popup de browse pour une importation de fichier CIVA.
 */
public class ImportCivaBrowsePopup extends ImportDataFileBrowsePopup {

	/**
	 * Creates a new Import CIVA browse popup.
	 *
	 */
	public ImportCivaBrowsePopup() {
		// Passes a fixed CIVA import title, so callers cannot supply their own.
		super(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.PopUp.ImportExport.LBL_IMPORT_CIVA));
	}
	
}
