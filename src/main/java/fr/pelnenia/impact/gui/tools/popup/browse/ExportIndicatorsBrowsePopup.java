/*
 * Export browse popup forwarding both keys to ExportChoixBaseBrowsePopup; the Acq and Rel
 * indicator popups extend it.
 */
package fr.pelnenia.impact.gui.tools.popup.browse;

import priroVio.gui.properties.IResourcePropertyKey;

public class ExportIndicatorsBrowsePopup extends ExportChoixBaseBrowsePopup {

    public ExportIndicatorsBrowsePopup(IResourcePropertyKey keyComponent, IResourcePropertyKey keyRoot) {
        super(keyComponent, keyRoot);
    }
}
