/*
 * Checks that an animation icon reports the size of its largest frame and paints the frame set as
 * its stopped image. Each frame is a square of one color, and painting into a 10 by 10 image and
 * sampling one pixel shows which frame was drawn.
 */
package priroVio.gui.animation;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;

import org.junit.Test;

public class CVIconAnimationTest {

    private static Icon frame(final Color color, final int size) {
        final BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
        final Graphics2D g = img.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, size, size);
        g.dispose();
        return new ImageIcon(img);
    }

    /**
     * The pixel (2, 2) lies inside both the 6-pixel red frame and the 8-pixel green one, so its
     * color identifies the frame that was painted.
     */
    private static int paintedColor(final CVIconAnimation animation, final JLabel host) {
        final BufferedImage out = new BufferedImage(10, 10, BufferedImage.TYPE_INT_ARGB);
        final Graphics2D g = out.createGraphics();
        animation.paintIcon(host, g, 0, 0);
        g.dispose();
        return out.getRGB(2, 2);
    }

    @Test
    public void aLabelShowsTheStoppedFrameAtTheSizeOfTheLargestFrame() {
        final CVIconAnimation animation = new CVIconAnimation(new Icon[] {frame(Color.RED, 6), frame(Color.GREEN, 8)});
        final JLabel label = new JLabel(animation);
        // Frames of 6 and 8 pixels give a width of 8.
        assertEquals(8, label.getIcon().getIconWidth());

        animation.setAnimationStoppedImage(1);
        assertEquals(Color.GREEN.getRGB(), paintedColor(animation, label));
        animation.setAnimationStoppedImage(0);
        assertEquals(Color.RED.getRGB(), paintedColor(animation, label));
    }
}
