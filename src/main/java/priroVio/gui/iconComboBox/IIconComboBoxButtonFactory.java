package priroVio.gui.iconComboBox;

import priroVio.gui.iconButtonMultiFunction.IconButtonMultiFunction;

/**
 * Builds the parts of an icon combo box: the button showing the selected choice's icon and the
 * arrow button opening the choices.
 */
public interface IIconComboBoxButtonFactory<E> {

    IconButtonMultiFunction<E> createSelector();

    ACVIconComboBoxButton createArrowButton();
}
