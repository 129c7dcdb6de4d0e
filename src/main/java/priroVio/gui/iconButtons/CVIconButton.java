package priroVio.gui.iconButtons;

import priroVio.gui.properties.IResourcePropertyKey;

/**
 * Icon button; a width or height of 0 sizes it to its icon.
 */
public class CVIconButton extends ACVIconButton {

    public CVIconButton(final int width, final int height, final int iconWidth, final int iconHeight,
            final IResourcePropertyKey iconName, final IResourcePropertyKey selectedIconName) {
        // Icon sizes of 0 are passed on as given; selectedIconName may be null, as the factory
        // passes it.
        super(width, height, iconWidth, iconHeight, iconName, selectedIconName);
    }
}
