/*
 * Builds both combo box parts at the small button size, and the selector shares this factory's
 * localizator.
 */
package priroVio.gui.iconComboBox;

import priroVio.gui.bases.IGui;
import priroVio.gui.icon.IconResources;
import priroVio.gui.iconButtons.IconButtonFactory;

/**
 * Builds the parts of an icon combo box whose choices show the localizator's icons.
 */
public class IconComboBoxButtonFactory<E> implements IIconComboBoxButtonFactory<E> {

    private final IIconComboBoxLocalizator<E> localizator;

    public IconComboBoxButtonFactory(final IIconComboBoxLocalizator<E> localizator) {
        this.localizator = localizator;
    }

    @Override
    public CVIconComboBoxSelector<E> createSelector() {
        final int side = IconButtonFactory.getButtonSize(IGui.ESize.SMALL);
        return new CVIconComboBoxSelector<>(side, side, localizator);
    }

    @Override
    public ACVIconComboBoxButton createArrowButton() {
        // The arrow button is half as wide as it is tall, using integer division, so a side of 33
        // gives a 16 by 33 button; the empty body is needed because the class is abstract.
        final int side = IconButtonFactory.getButtonSize(IGui.ESize.SMALL);
        return new ACVIconComboBoxButton(side / 2, side, IconResources.NavigationButton.Right) {
        };
    }
}
