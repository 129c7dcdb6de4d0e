package priroVio.gui.iconComboBox;

import priroVio.gui.bases.IGui;
import priroVio.gui.icon.IconResources;
import priroVio.gui.iconButtonMultiFunction.IIconButtonMultiFunctionFactory;
import priroVio.gui.iconButtonMultiFunction.IconButtonMultiFunction;
import priroVio.gui.iconButtonMultiFunction.IconButtonMultiFunctionListCellRenderer;
import priroVio.gui.iconButtons.IconButtonFactory;
import priroVio.gui.properties.IResourcePropertyKey;

/**
 * Builds the parts of an icon combo box whose choices show the localizator's icons.
 */
public class IconComboBoxButtonFactory<E> implements IIconComboBoxButtonFactory<E> {

    private final IIconComboBoxLocalizator<E> localizator;

    public IconComboBoxButtonFactory(final IIconComboBoxLocalizator<E> localizator) {
        this.localizator = localizator;
    }

    @Override
    public IconButtonMultiFunction<E> createSelector() {
        final int side = IconButtonFactory.getButtonSize(IGui.ESize.SMALL);
        return new IconButtonMultiFunction<>(new IconButtonMultiFunctionListCellRenderer<E>() {
            @Override
            public IResourcePropertyKey getIconNameFor(final E item) {
                return localizator.getIconNameFor(item);
            }
        }, side, side, IIconButtonMultiFunctionFactory.DropDirection.VERTICAL);
    }

    @Override
    public ACVIconComboBoxButton createArrowButton() {
        final int side = IconButtonFactory.getButtonSize(IGui.ESize.SMALL);
        return new ACVIconComboBoxButton(side / 2, side, IconResources.NavigationButton.Right) {
        };
    }
}
