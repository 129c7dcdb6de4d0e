package fr.pelnenia.impact.gui.tools.popup.browse;

import fr.pelnenia.impact.gui.tools.ImpactPopupCancelValid;
import priroVio.gui.lang.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.UiFactory;
import priroVio.gui.lang.localized.ILocalizedString;
import fr.m2m.resources.LocalizedString;

/**
 * Popup de browse (parcourt) d'un répertoire.
 * 
 */
public class DirectoryBrowsePopup extends ExportDataFileBrowsePopup {
	
	/** La popup Overwrite. */
	private ImpactPopupCancelValid overwritePopup;

	/**
	 * Creates a new Directory browse popup.
	 *
	 * @param localizedString the localized string
	 */
	public DirectoryBrowsePopup(ILocalizedString localizedString) {
		super(localizedString);
	}
	
	/* (non-Javadoc)
	 * @see fr.pelnenia.impact.gui.tools.popup.browse.ExportDataFileBrowsePopup#initIHM()
	 */
	@Override
	public void initIHM() {
		// The parent initIHM runs first, so the label set below replaces the export label that
		// ExportDataFileBrowsePopup assigns to the validate button.
		super.initIHM();
		
		initComponents();
	}
	
	/**
	 * Inits the components.
	 */
	private void initComponents() {
		this.getBtnValider().setLocalizedString(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.PopUp.ImportExport.BTN_DIRECTORY_OK));
	}
	

	/**
	 * Gets the overwrite popup.
	 *
	 * @return la popup
	 */
	public ImpactPopupCancelValid getOverwritePopup() {
		// Created on first request and then reused, so every caller shares one popup instance.
		if (overwritePopup == null) {
			overwritePopup = UiFactory.createImpactPopupCancelValid(new LocalizedString(ResourceService.getDefault().getBundle(), LocalizedResources.General.PopUp.Browse.LBL_DELETE_FIELD));
		}
		return overwritePopup;
	}
}
