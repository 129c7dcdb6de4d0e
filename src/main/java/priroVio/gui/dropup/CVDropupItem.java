package priroVio.gui.dropup;

import priroVio.gui.lang.localized.ILocalizedString;

/**
 * Drop-up menu item showing its value's localized name.
 */
public class CVDropupItem<E> extends ACVDropupItem<E, ILocalizedString> {

    /**
     * The text comes from the caller and is not derived from the key.
     */
    public CVDropupItem(final E key, final ILocalizedString localizedString, final int width, final int height,
            final int fontSize) {
        super(key, localizedString, width, height, fontSize);
    }
}
