package priroVio.gui.buttons;

import java.awt.Color;

/**
 * Colours of a component in each of its states.
 */
public interface IButtonStateFactory {

    /**
     * Every implementation has to give both colours for each of these three states.
     */
    enum EnumButtonState {
        DEFAULT, SELECTED, DISABLED
    }

    Color getBackgroundColor(EnumButtonState state);

    Color getForegroundColor(EnumButtonState state);
}
