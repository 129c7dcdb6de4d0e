/*
 * Export browse popup with no behavior of its own; it forwards both keys to
 * ExportChoixBaseBrowsePopup.
 */
package fr.pelnenia.impact.gui.tools.popup.browse;

import priroVio.gui.properties.IResourcePropertyKey;

public class ExportLayoutBrowsePopup extends ExportChoixBaseBrowsePopup {

    public ExportLayoutBrowsePopup(IResourcePropertyKey keyComponent, IResourcePropertyKey keyRoot) {
        super(keyComponent, keyRoot);
    }
}
