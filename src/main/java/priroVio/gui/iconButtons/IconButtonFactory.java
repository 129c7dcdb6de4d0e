/*
 * Builds square icon buttons whose side is the button resource manager's height for a standard
 * size, and fixed-size buttons with a scaled icon and optional transparency. Both paths end in a
 * CVIconButton. The standard-size path always passes an icon size of 0, so the icon keeps its
 * file's size.
 */
package priroVio.gui.iconButtons;

import priroVio.gui.bases.IGui;
import priroVio.gui.buttons.ButtonResourceManager;
import priroVio.gui.buttons.IButtonResourceManager;
import priroVio.gui.properties.IResourcePropertyKey;

/**
 * Builds the gui toolkit icon buttons.
 */
public class IconButtonFactory {

    /**
     * Created when the class loads; the factory holds no other state, so one instance serves every
     * caller.
     */
    private static final IconButtonFactory SINGLETON = new IconButtonFactory();

    public static IconButtonFactory getSingleton() {
        return SINGLETON;
    }

    /**
     * Side of the square button of the given standard size; FLEX sizes the button to its icon.
     */
    public static int getButtonSize(final IGui.ESize size) {
        final ButtonResourceManager resources = ButtonResourceManager.getSingleton();
        // Each property value is cast to Integer and unboxed, so the theme must give an integer
        // there; any size without a case yields 0, which the button takes as sizing itself to its
        // icon.
        switch (size) {
            case SMALL:
                return (Integer) resources.getPropertyValue(IButtonResourceManager.ButtonProperty.Small.Height);
            case MEDIUM:
                return (Integer) resources.getPropertyValue(IButtonResourceManager.ButtonProperty.Medium.Height);
            case LARGE:
                return (Integer) resources.getPropertyValue(IButtonResourceManager.ButtonProperty.Large.Height);
            default:
                return 0;
        }
    }

    public ACVIconButton createIconButton(final IGui.ESize size, final IResourcePropertyKey iconName) {
        return createIconButton(size, iconName, null);
    }

    public ACVIconButton createIconButton(final IGui.ESize size, final IResourcePropertyKey iconName,
            final IResourcePropertyKey selectedIconName) {
        // The one size is used for both width and height; with 0 the button sizes to its icon.
        final int side = getButtonSize(size);
        return new CVIconButton(side, side, 0, 0, iconName, selectedIconName);
    }

    /**
     * Button of a fixed size with its icon scaled to the icon size; a transparent button paints
     * no background.
     */
    public ACVIconButton createFixedIconButton(final int width, final int height, final int iconWidth,
            final int iconHeight, final IResourcePropertyKey iconName, final boolean transparent) {
        return createFixedIconButton(width, height, iconWidth, iconHeight, iconName, null, transparent);
    }

    public ACVIconButton createFixedIconButton(final int width, final int height, final int iconWidth,
            final int iconHeight, final IResourcePropertyKey iconName, final IResourcePropertyKey selectedIconName,
            final boolean transparent) {
        final ACVIconButton button = new CVIconButton(width, height, iconWidth, iconHeight, iconName, selectedIconName);
        // Transparency is applied after construction, since the constructor takes no such
        // parameter.
        button.setTransparent(transparent);
        return button;
    }
}
