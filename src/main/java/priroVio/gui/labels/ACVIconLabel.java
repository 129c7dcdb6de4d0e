package priroVio.gui.labels;

import priroVio.gui.bases.IGui;
import priroVio.gui.images.IconFactory;
import priroVio.gui.properties.IResourcePropertyKey;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 * Label showing an icon of the gui icon set, scaled to the given icon size (0 keeps the file's
 * size), optionally drawn in one colour.
 */
public abstract class ACVIconLabel extends JLabel implements IGui {

    private IResourcePropertyKey iconName;
    private final int iconWidth;
    private final int iconHeight;
    private Color colorized;

    protected ACVIconLabel(final IGui.EAlignment alignment, final int width, final int height, final int iconWidth,
            final int iconHeight, final IResourcePropertyKey iconName) {
        this.iconWidth = iconWidth;
        this.iconHeight = iconHeight;
        setHorizontalAlignment(alignment.getSwingConstant());
        setOpaque(false);
        // Both sides must be above 0 to fix the size; otherwise the preferred size follows the
        // icon.
        if (width > 0 && height > 0) {
            setPreferredSize(new Dimension(width, height));
        }
        // Runs last, since updateIcon reads iconWidth and iconHeight set above.
        setIconName(iconName);
    }

    public IResourcePropertyKey getIconName() {
        return iconName;
    }

    public void setIconName(final IResourcePropertyKey iconName) {
        this.iconName = iconName;
        updateIcon();
    }

    /**
     * Draws the icon's opaque pixels in the given colour (null draws the icon as it is).
     */
    public void setColorized(final Color colorized) {
        this.colorized = colorized;
        updateIcon();
    }

    private void updateIcon() {
        // Null and INVALID_KEY both clear the icon rather than load a file.
        if (iconName == null || iconName == IResourcePropertyKey.INVALID_KEY) {
            setIcon(null);
            return;
        }
        // Scales only when both icon sizes are above 0; a single 0 side keeps the file's size.
        final Image img = (iconWidth > 0 && iconHeight > 0
                ? IconFactory.getSingleton().getIcon(iconName, iconWidth, iconHeight)
                : IconFactory.getSingleton().getIcon(iconName)).getImg();
        // The tint is applied to the already scaled image.
        setIcon(new ImageIcon(colorized == null ? img : IconFactory.colorize(img, colorized)));
    }
}
