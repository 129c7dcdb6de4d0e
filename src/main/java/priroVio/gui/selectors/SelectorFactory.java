/*
 * Shared factory that builds selector groups and slider selector groups by passing its arguments
 * to their constructors. The shorter createSelectorGroup form hands over to the longer one, so
 * both build the same kind of group and differ only in the size chosen.
 */
package priroVio.gui.selectors;

import priroVio.gui.bases.IGui;
import priroVio.gui.sliders.ISliderPane;

/**
 * Builds the gui toolkit selector groups.
 */
public class SelectorFactory implements ISelectorFactory {

    /**
     * Built once when the class loads, so every call to getSingleton returns the same instance.
     */
    private static final SelectorFactory SINGLETON = new SelectorFactory();

    public static SelectorFactory getSingleton() {
        return SINGLETON;
    }

    @Override
    public <E> CVSelectorGroup<E> createSelectorGroup(final Class<E> clazz, final IGui.EAlignment alignment,
            final boolean smallMargin, final boolean log) {
        // Fills in the medium size; alignment, margin and log flags pass through unchanged.
        return createSelectorGroup(clazz, IGui.ESize.MEDIUM, alignment, smallMargin, log);
    }

    @Override
    public <E> CVSelectorGroup<E> createSelectorGroup(final Class<E> clazz, final IGui.ESize size,
            final IGui.EAlignment alignment, final boolean smallMargin, final boolean log) {
        return new CVSelectorGroup<>(clazz, size, alignment, smallMargin, log);
    }

    @Override
    public <E> CVSliderSelectorGroup<E> createSliderSelectorGroup(final EnumDisplayType displayType,
            final Class<E> clazz, final IGui.EAlignment alignment, final int fixedPageWidth, final int nbPageVisible,
            final ISliderPane.EnumSliderButtonPosition navigationButtonPosition, final boolean smallMargin,
            final boolean log) {
        // Display type, alignment, fixed page width, visible page count, arrow position and both
        // flags go straight to the constructor in this order.
        return new CVSliderSelectorGroup<>(displayType, alignment, fixedPageWidth, nbPageVisible,
                navigationButtonPosition, smallMargin, log);
    }
}
