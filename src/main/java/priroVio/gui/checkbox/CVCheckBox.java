package priroVio.gui.checkbox;

import priroVio.gui.lang.localized.ILocalizedString;

/**
 * Check box of the gui toolkit.
 */
public class CVCheckBox extends ACVCheckBox {

    /**
     * Passes through to ACVCheckBox; a width of 0 or less is not fixed.
     */
    public CVCheckBox(final ILocalizedString localizedString, final int width) {
        super(localizedString, width);
    }
}
