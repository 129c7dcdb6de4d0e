/*
 * Import browse popup forwarding the controller and both keys to ImportChoixBaseBrowsePopup; the
 * Acq indicator popup extends it.
 */
package fr.pelnenia.impact.gui.tools.popup.browse;

import priroVio.gui.properties.IResourcePropertyKey;

import fr.pelnenia.impact.core.utils.io.IBrowseFileController;

public class ImportIndicatorsBrowsePopup extends ImportChoixBaseBrowsePopup {

    public ImportIndicatorsBrowsePopup(IBrowseFileController controller, IResourcePropertyKey keyTitle, IResourcePropertyKey key) {
        super(controller, keyTitle, key);
    }
}
