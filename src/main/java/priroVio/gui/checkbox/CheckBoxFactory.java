package priroVio.gui.checkbox;

import priroVio.gui.lang.localized.ILocalizedString;

/**
 * Builds the gui toolkit check boxes.
 */
public class CheckBoxFactory {

    private static final CheckBoxFactory SINGLETON = new CheckBoxFactory();

    public static CheckBoxFactory getSingleton() {
        return SINGLETON;
    }

    /**
     * Check box of the given width (0 sizes it to its text).
     */
    public ACVCheckBox createCheckBox(final ILocalizedString localizedString, final int width) {
        // Returns a new check box on every call; the factory keeps no state.
        return new CVCheckBox(localizedString, width);
    }
}
