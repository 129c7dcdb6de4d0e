/*
 * Import browse popup titled from keyTitle that switches the list to multiple-interval selection
 * and stores a browse-file controller and a resource key, which its getters return unchanged. The
 * mode is set after the base constructors have finished, so it replaces the single-selection mode
 * that ABrowsePopup installs; the Import AA, component and indicator popups inherit it.
 */
package fr.pelnenia.impact.gui.tools.popup.browse;

import priroVio.gui.properties.IResourcePropertyKey;

import fr.pelnenia.impact.core.utils.io.IBrowseFileController;

import javax.swing.ListSelectionModel;

public class ImportChoixBaseBrowsePopup extends ImportDataFileBrowsePopup {


    private final IResourcePropertyKey key;
    private final IBrowseFileController controller;

    public ImportChoixBaseBrowsePopup(IBrowseFileController controller, IResourcePropertyKey keyTitle, IResourcePropertyKey key) {
        super(createLS(keyTitle));
        setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        this.key = key;
        this.controller = controller;
    }

    public IBrowseFileController getBrowseFileController() {
        return controller;
    }

    public IResourcePropertyKey getPropertyKey() {
        return key;
    }
}
