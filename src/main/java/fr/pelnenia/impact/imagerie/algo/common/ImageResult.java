/*
 * Holds a BufferedImage together with the update region it was given. reset wipes the whole image
 * to transparent pixels.
 */
package fr.pelnenia.impact.imagerie.algo.common;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

public class ImageResult implements IImageResult {

    private final BufferedImage image;
    private final Rectangle clip;

    /**
     * The clip is stored as given and returned as the update region.
     */
    public ImageResult(BufferedImage image, Rectangle clip) {
        this.image = image;
        this.clip = clip;
    }

    @Override
    public final BufferedImage getImage() {
        return image;
    }

    @Override
    public Rectangle getUpdateROI() {
        return clip;
    }

    public void reset() {
        Graphics2D gr = image.createGraphics();
        // The Clear composite makes every pixel transparent instead of painting a colour over it.
        gr.setComposite(AlphaComposite.Clear);
        gr.fillRect(0, 0, image.getWidth(), image.getHeight());
        gr.dispose();
    }

}
