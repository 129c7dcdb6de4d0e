/*
 * Loads icon images from the internal resources by key, optionally scales them, recolours them
 * with a pixel filter, and wraps the result in a small ICVIcon. Every call loads the image afresh,
 * since nothing is cached here, so callers that update often pay for the load each time.
 */
package priroVio.gui.images;

import fr.pelnenia.impact.core.imaging.ImageProviderManager;
import priroVio.gui.icon.ICVIcon;
import priroVio.gui.properties.IResourcePropertyKey;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.FilteredImageSource;
import java.awt.image.RGBImageFilter;

/**
 * Builds the gui icons from the icon files of the internal resources ("icons/" + the key's
 * resource key).
 */
public class IconFactory {

    private static final IconFactory SINGLETON = new IconFactory();

    public static IconFactory getSingleton() {
        return SINGLETON;
    }

    /**
     * The icon at the size of its file.
     */
    public ICVIcon getIcon(final IResourcePropertyKey key) {
        final Image img = ImageProviderManager.getInternalImage("icons/" + key.getResourceKey());
        ImageProviderManager.loadImage(img, true);
        return new CVIcon(img);
    }

    /**
     * The icon scaled to the given size.
     */
    public ICVIcon getIcon(final IResourcePropertyKey key, final int width, final int height) {
        // Loads the full-size image first, then scales it smoothly and passes the scaled copy to
        // the same load call.
        final Image img = getIcon(key).getImg();
        final Image scaled = ImageProviderManager.getScaledImage(img, width, height, Image.SCALE_SMOOTH);
        ImageProviderManager.loadImage(scaled, true);
        return new CVIcon(scaled);
    }

    /**
     * The image with its opaque pixels drawn in the given colour, keeping their transparency.
     */
    public static Image colorize(final Image img, final Color color) {
        // The colour's own alpha is dropped. Each pixel keeps its alpha byte and takes the
        // colour's RGB, so a pixel 0x80FF0000 tinted blue (0xFF0000FF) becomes 0x800000FF, and
        // fully transparent pixels stay invisible.
        final int rgb = color.getRGB() & 0xFFFFFF;
        return Toolkit.getDefaultToolkit().createImage(new FilteredImageSource(img.getSource(), new RGBImageFilter() {
            @Override
            public int filterRGB(final int x, final int y, final int argb) {
                return (argb & 0xFF000000) | rgb;
            }
        }));
    }

    private static final class CVIcon implements ICVIcon {

        private final Image img;

        CVIcon(final Image img) {
            this.img = img;
        }

        @Override
        public Image getImg() {
            return img;
        }

        @Override
        public void paintIcon(final Component c, final Graphics g, final int x, final int y) {
            // The component is the image observer, so it is repainted as image data arrives.
            g.drawImage(img, x, y, c);
        }

        @Override
        public int getIconWidth() {
            // Any negative size from the image provider is reported as 0.
            return Math.max(0, ImageProviderManager.getImageWidth(img));
        }

        @Override
        public int getIconHeight() {
            return Math.max(0, ImageProviderManager.getImageHeight(img));
        }
    }
}
