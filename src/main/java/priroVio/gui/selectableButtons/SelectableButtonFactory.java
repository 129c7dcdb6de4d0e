/*
 * Creates selectable icon buttons through one shared instance. A button is either square, at the
 * side IconButtonFactory gives for a size, or has a width and height fixed by the caller. Both
 * constructors used here pass zero for the icon width and height.
 */
package priroVio.gui.selectableButtons;

import priroVio.gui.bases.IGui;
import priroVio.gui.iconButtons.IconButtonFactory;
import priroVio.gui.properties.IResourcePropertyKey;

/**
 * Builds the selectable icon buttons.
 */
public class SelectableButtonFactory {

    private static final SelectableButtonFactory SINGLETON = new SelectableButtonFactory();

    public static SelectableButtonFactory getSingleton() {
        return SINGLETON;
    }

    /**
     * For example, a size whose button side is 48 yields a 48 by 48 button with no selected icon
     * key.
     */
    public ACVSelectableButton createSelectableButton(final IGui.ESize size, final IResourcePropertyKey iconName) {
        final int side = IconButtonFactory.getButtonSize(size);
        return new CVSelectableButton(side, side, 0, 0, iconName, null);
    }

    /**
     * Button of a fixed size showing its icon at the size of its file.
     */
    public ACVSelectableButton createFixedSelectableButton(final int width, final int height,
            final IResourcePropertyKey iconName) {
        // Passes null as the selected icon key.
        return createFixedSelectableButton(width, height, iconName, null);
    }

    public ACVSelectableButton createFixedSelectableButton(final int width, final int height,
            final IResourcePropertyKey iconName, final IResourcePropertyKey selectedIconName) {
        return new CVSelectableButton(width, height, 0, 0, iconName, selectedIconName);
    }
}
