package priroVio.gui.ribbons;

import priroVio.gui.ribbons.states.RibbonState;

/**
 * Gives the look of each ribbon.
 */
public interface IRibbonStateFactory {

    /**
     * Each constant needs a case in the factory switch, else getGuiState throws.
     */
    enum EnumRibbonState {
        FIRST_RIBBON
    }

    RibbonState getGuiState(EnumRibbonState state);
}
