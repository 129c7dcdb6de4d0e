/*
 * Maps each ribbon kind to its look. FIRST_RIBBON is the only kind handled, and every call for it
 * returns the same FirstRibbonState instance, built once with the factory.
 */
package priroVio.gui.ribbons.states;

import priroVio.gui.ribbons.IRibbonStateFactory;

/**
 * Gives the look of each ribbon.
 */
public class RibbonStateFactory implements IRibbonStateFactory {

    private static final RibbonStateFactory SINGLETON = new RibbonStateFactory();

    public static RibbonStateFactory getSingleton() {
        return SINGLETON;
    }

    private final FirstRibbonState firstRibbonState = new FirstRibbonState();

    @Override
    public RibbonState getGuiState(final EnumRibbonState state) {
        switch (state) {
            case FIRST_RIBBON:
                return firstRibbonState;
            default:
                // A null state throws NullPointerException at the switch; any constant without a
                // case throws IllegalArgumentException naming it.
                throw new IllegalArgumentException(String.valueOf(state));
        }
    }
}
