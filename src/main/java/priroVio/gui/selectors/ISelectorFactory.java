package priroVio.gui.selectors;

import priroVio.gui.bases.IGui;
import priroVio.gui.sliders.ISliderPane;

/**
 * Builds the selector groups.
 */
public interface ISelectorFactory {

    /**
     * How a slider selector group shows its values: the selected value's text between the arrows
     * (LABEL), or a page of selector buttons (SELECTOR).
     */
    enum EnumDisplayType {
        /**
         * SELECTOR moves the group's own buttons into the slider pane; LABEL shows a label copying
         * each button's text and font size.
         */
        LABEL, SELECTOR
    }

    <E> CVSelectorGroup<E> createSelectorGroup(Class<E> clazz, IGui.EAlignment alignment, boolean smallMargin,
            boolean log);

    <E> CVSelectorGroup<E> createSelectorGroup(Class<E> clazz, IGui.ESize size, IGui.EAlignment alignment,
            boolean smallMargin, boolean log);

    <E> CVSliderSelectorGroup<E> createSliderSelectorGroup(EnumDisplayType displayType, Class<E> clazz,
            IGui.EAlignment alignment, int fixedPageWidth, int nbPageVisible,
            ISliderPane.EnumSliderButtonPosition navigationButtonPosition, boolean smallMargin, boolean log);
}
