/*
 * Import browse popup adding nothing to ImportChoixBaseBrowsePopup; the controller, title key and
 * key pass through unchanged, so multiple-interval selection applies.
 */
package fr.pelnenia.impact.gui.tools.popup.browse;

import priroVio.gui.properties.IResourcePropertyKey;

import fr.pelnenia.impact.core.utils.io.IBrowseFileController;

public class ImportComponentBrowsePopup extends ImportChoixBaseBrowsePopup {

    public ImportComponentBrowsePopup(IBrowseFileController controller, IResourcePropertyKey keyTitle, IResourcePropertyKey key) {
        super(controller, keyTitle, key);
    }
}
