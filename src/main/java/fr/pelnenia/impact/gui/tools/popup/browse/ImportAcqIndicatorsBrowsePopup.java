/*
 * Import browse popup identical to ImportIndicatorsBrowsePopup; the controller, title key and key
 * pass through unchanged, keeping multiple-interval selection.
 */
package fr.pelnenia.impact.gui.tools.popup.browse;

import priroVio.gui.properties.IResourcePropertyKey;

import fr.pelnenia.impact.core.utils.io.IBrowseFileController;

public class ImportAcqIndicatorsBrowsePopup extends ImportIndicatorsBrowsePopup {

    public ImportAcqIndicatorsBrowsePopup(IBrowseFileController controller, IResourcePropertyKey keyTitle, IResourcePropertyKey key) {
        super(controller, keyTitle, key);
    }
}
