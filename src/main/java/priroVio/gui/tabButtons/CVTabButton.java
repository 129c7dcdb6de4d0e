/*
 * Concrete tab button that adds nothing to ACVTabButton's key and sizing.
 */
package priroVio.gui.tabButtons;

import priroVio.gui.lang.localized.ILocalizedString;

/**
 * Tab button.
 */
public class CVTabButton<K> extends ACVTabButton<K> {

    public CVTabButton(final K key, final ILocalizedString localizedString, final int fontSize) {
        super(key, localizedString, fontSize);
    }
}
