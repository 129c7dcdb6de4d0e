package priroVio.gui.iconButtons;

import priroVio.gui.buttons.ACVButton;
import priroVio.gui.images.IconFactory;
import priroVio.gui.properties.IResourcePropertyKey;

import java.awt.Color;
import java.awt.Image;

import javax.swing.ImageIcon;

/**
 * Button showing an icon of the gui icon set, the selected icon (when given) while it is
 * selected, scaled to the icon size (0 keeps the file's size) and optionally drawn in one colour.
 */
public abstract class ACVIconButton extends ACVButton {

    private IResourcePropertyKey iconName;
    private IResourcePropertyKey selectedIconName;
    private int iconWidth;
    private int iconHeight;
    private Color colorized;

    /**
     * Width or height 0 or less keeps the file's own size. The icon is built here, so it is in
     * place before the first paint.
     */
    protected ACVIconButton(final int width, final int height, final int iconWidth, final int iconHeight,
            final IResourcePropertyKey iconName, final IResourcePropertyKey selectedIconName) {
        super(width, height);
        this.iconWidth = iconWidth;
        this.iconHeight = iconHeight;
        this.iconName = iconName;
        this.selectedIconName = selectedIconName;
        updateIcon();
    }

    public IResourcePropertyKey getIconName() {
        return iconName;
    }

    public void setIconName(final IResourcePropertyKey iconName) {
        this.iconName = iconName;
        updateIcon();
    }

    /**
     * Icon shown while the button is not selected.
     */
    public void setIconNameUnselected(final IResourcePropertyKey iconName) {
        setIconName(iconName);
    }

    /**
     * Icon shown while the button is selected.
     */
    public void setIconNameSelected(final IResourcePropertyKey selectedIconName) {
        this.selectedIconName = selectedIconName;
        updateIcon();
    }

    public void setIconWidthHeight(final int iconWidth, final int iconHeight) {
        this.iconWidth = iconWidth;
        this.iconHeight = iconHeight;
        updateIcon();
    }

    /**
     * Draws the icon's opaque pixels in the given colour (null draws the icon as it is).
     */
    public void setColorized(final Color colorized) {
        this.colorized = colorized;
        updateIcon();
    }

    /**
     * The icon is rebuilt after the base look, so it follows the current selection state.
     */
    @Override
    protected void updateLook() {
        super.updateLook();
        updateIcon();
    }

    private void updateIcon() {
        // The selected icon is used only while selected and only when one is set.
        final IResourcePropertyKey key = isSelected() && selectedIconName != null ? selectedIconName : iconName;
        // INVALID_KEY is matched by identity and, like null, shows no icon instead of loading a
        // file.
        if (key == null || key == IResourcePropertyKey.INVALID_KEY) {
            setIcon(null);
            return;
        }
        final IconFactory factory = IconFactory.getSingleton();
        // Both sizes must be positive to scale: 48x0 keeps the file's size.
        final Image img = (iconWidth > 0 && iconHeight > 0 ? factory.getIcon(key, iconWidth, iconHeight)
                : factory.getIcon(key)).getImg();
        // The tint is applied to the already-scaled image.
        setIcon(new ImageIcon(colorized == null ? img : IconFactory.colorize(img, colorized)));
    }
}
