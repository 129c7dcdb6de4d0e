/*
 * Export browse popup with no behavior of its own; it forwards the component and root keys to
 * ExportChoixBaseBrowsePopup.
 */
package fr.pelnenia.impact.gui.tools.popup.browse;

import priroVio.gui.properties.IResourcePropertyKey;

public class ExportRelectureLayoutBrowsePopup extends ExportChoixBaseBrowsePopup {

    public ExportRelectureLayoutBrowsePopup(IResourcePropertyKey keyComponent, IResourcePropertyKey keyRoot) {
        super(keyComponent, keyRoot);
    }
}
