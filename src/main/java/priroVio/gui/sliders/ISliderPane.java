package priroVio.gui.sliders;

/**
 * Pane showing a window of its items with navigation arrows.
 */
public interface ISliderPane {

    /**
     * Where the navigation arrows stand: both on the right, or one on each side.
     */
    enum EnumSliderButtonPosition {
        /**
         * In CVSliderPane, any value other than TWO_SIDES puts both arrows on the right.
         */
        RIGHT, TWO_SIDES
    }

    /**
     * Shows the item at the index.
     */
    void setSelected(int index);
}
