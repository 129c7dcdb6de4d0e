package priroVio.gui.iconComboBox;

/**
 * Builds the parts of an icon combo box: the button showing the selected choice's icon and the
 * arrow button opening the choices.
 */
public interface IIconComboBoxButtonFactory<E> {

    /**
     * IconComboBox calls each method once, in its constructor.
     */
    CVIconComboBoxSelector<E> createSelector();

    ACVIconComboBoxButton createArrowButton();
}
