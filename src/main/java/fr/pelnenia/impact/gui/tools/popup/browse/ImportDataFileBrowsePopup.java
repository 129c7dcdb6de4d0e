/*
 * Base import popup that takes its title from the caller and, once ABrowsePopup has built the list
 * and header, relabels the OK button with the import-data-file string, so every import popup here
 * gets that button text.
 */
package fr.pelnenia.impact.gui.tools.popup.browse;

import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.ILocalizedString;
import fr.m2m.resources.LocalizedString;

public class ImportDataFileBrowsePopup extends ABrowsePopup {


    public ImportDataFileBrowsePopup(ILocalizedString localizedString) {
        super(localizedString);
        initComponents();
    }

    /**
     * Initialise les composants.
     */
    private void initComponents() {
        getBtnOk().setLocalizedString(new LocalizedString(getBundle(), LocalizedResources.General.PopUp.ImportExport.BTN_IMPORT_DATAFILE));
    }
}
