/*
 * Export browse popup identical to ExportIndicatorsBrowsePopup, forwarding the component and root
 * keys unchanged to its constructor.
 */
package fr.pelnenia.impact.gui.tools.popup.browse;

import priroVio.gui.properties.IResourcePropertyKey;

public class ExportRelIndicatorsBrowsePopup extends ExportIndicatorsBrowsePopup {

    public ExportRelIndicatorsBrowsePopup(IResourcePropertyKey keyComponent, IResourcePropertyKey keyRoot) {
        super(keyComponent, keyRoot);
    }
}
