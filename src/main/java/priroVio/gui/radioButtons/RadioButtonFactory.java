/*
 * Creates radio buttons through one shared instance. Each button is built left-aligned with the
 * shared radio button state factory, then registered in the caller's button group under its value,
 * so the group can map a selection back to that value. Groups start empty and fill through later
 * createRadioButton calls.
 */
package priroVio.gui.radioButtons;

import priroVio.gui.bases.IGui;
import priroVio.gui.buttons.CVButtonGroup;
import priroVio.gui.buttons.ICVButtonGroup;
import priroVio.gui.fonts.ICVFontBundle;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.radioButtons.states.RadioButtonStateFactory;

/**
 * Builds the radio buttons and their groups.
 */
public class RadioButtonFactory {

    private static final RadioButtonFactory SINGLETON = new RadioButtonFactory();

    public static RadioButtonFactory getSingleton() {
        return SINGLETON;
    }

    /**
     * Each call returns a new, empty group of its own.
     */
    public <E> ICVButtonGroup<E> createCVRadioButtonGroup(final boolean log) {
        return new CVButtonGroup<>();
    }

    /**
     * Radio button registered in the group under the value.
     */
    public <E> ACVRadioButton createRadioButton(final ILocalizedString localizedString, final ICVButtonGroup<E> group,
            final E value, final ICVFontBundle.EnumFontStyleProperty style, final int fontSize) {
        final ACVRadioButton button = new CVRadioButton(localizedString, IGui.EAlignment.LEFT, style, fontSize, 0, 0, 0,
                RadioButtonStateFactory.getSingleton());
        // The button is registered only once it is fully built, and the same group instance is the
        // one the caller keeps.
        group.addButtonForKey(value, button);
        return button;
    }
}
