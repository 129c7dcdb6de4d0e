package priroVio.gui.checkbox;

/**
 * States a check box is drawn in.
 */
public interface ICheckboxStateFactory {

    enum EnumCheckboxState {
        /**
         * HALF_CHECKED is a third state, neither selected nor unselected.
         */
        SELECTED_DEFAULT, UNSELECTED_DEFAULT, HALF_CHECKED
    }
}
