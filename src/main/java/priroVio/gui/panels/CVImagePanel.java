/*
 * Non-opaque panel drawing one image. Its preferred size is the image's natural size plus insets,
 * unless a size was set explicitly. Painting scales the image to fit inside the insets, keeping
 * its proportions, centred and with bilinear interpolation. A null image, or one whose size is not
 * yet known, draws nothing.
 */
package priroVio.gui.panels;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.RenderingHints;

import javax.swing.JPanel;

/**
 * Panel drawing an image scaled to fit inside its insets, keeping its proportions, centred.
 */
public class CVImagePanel extends JPanel {

    private Image image;

    public CVImagePanel() {
        this(null);
    }

    public CVImagePanel(final Image image) {
        setOpaque(false);
        setImage(image);
    }

    public Image getOriginalImage() {
        return image;
    }

    public Image getImage() {
        return image;
    }

    public void setImage(final Image image) {
        this.image = image;
        revalidate();
        repaint();
    }

    @Override
    public Dimension getPreferredSize() {
        if (isPreferredSizeSet() || image == null) {
            return super.getPreferredSize();
        }
        final Insets insets = getInsets();
        // Image.getWidth returns -1 while the size is still unknown; max clamps it to 0, so the
        // panel then asks only for its insets.
        return new Dimension(Math.max(0, image.getWidth(this)) + insets.left + insets.right,
                Math.max(0, image.getHeight(this)) + insets.top + insets.bottom);
    }

    @Override
    protected void paintComponent(final Graphics g) {
        super.paintComponent(g);
        if (image == null) {
            return;
        }
        final int imageWidth = image.getWidth(this);
        final int imageHeight = image.getHeight(this);
        if (imageWidth <= 0 || imageHeight <= 0) {
            return;
        }
        final Insets insets = getInsets();
        final int width = getWidth() - insets.left - insets.right;
        final int height = getHeight() - insets.top - insets.bottom;
        // The smaller ratio makes the whole image fit. For a 200x100 image in a 100x100 area,
        // scale is min(0.5, 1.0) = 0.5, so it is drawn at 100x50 with a vertical offset of
        // (100-50)/2 = 25.
        final double scale = Math.min((double) width / imageWidth, (double) height / imageHeight);
        final int w = (int) Math.round(imageWidth * scale);
        final int h = (int) Math.round(imageHeight * scale);
        // Drawing on a copy keeps the interpolation hint from reaching later painting; the copy is
        // disposed afterwards.
        final Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g2.drawImage(image, insets.left + (width - w) / 2, insets.top + (height - h) / 2, w, h, this);
        g2.dispose();
    }
}
