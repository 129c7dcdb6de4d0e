/*
 * Export browse popup with no behavior of its own; both keys pass straight to
 * ExportChoixBaseBrowsePopup.
 */
package fr.pelnenia.impact.gui.tools.popup.browse;

import priroVio.gui.properties.IResourcePropertyKey;

public class ExportAABrowsePopup extends ExportChoixBaseBrowsePopup {

    public ExportAABrowsePopup(IResourcePropertyKey keyComponent, IResourcePropertyKey keyRoot) {
        super(keyComponent, keyRoot);
    }
}
