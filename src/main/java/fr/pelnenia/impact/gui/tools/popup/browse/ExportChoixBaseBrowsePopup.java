/*
 * Data-file browse popup titled from keyComponent that also stores keyRoot, which getBundleKey
 * returns unchanged; many export popups extend it only to pass both keys through.
 */
package fr.pelnenia.impact.gui.tools.popup.browse;

import priroVio.gui.properties.IResourcePropertyKey;

public class ExportChoixBaseBrowsePopup extends DataFileBrowsePopup {

    private final IResourcePropertyKey keyRoot;

    public ExportChoixBaseBrowsePopup(IResourcePropertyKey keyComponent, IResourcePropertyKey keyRoot) {
        super(createLS(keyComponent));
        this.keyRoot = keyRoot;
    }

    /**
     *
     * @return Bundle Key
     */
    public IResourcePropertyKey getBundleKey() {
        return keyRoot;
    }
}
