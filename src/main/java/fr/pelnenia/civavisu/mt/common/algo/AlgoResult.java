package fr.pelnenia.civavisu.mt.common.algo;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.Arrays;

/**
 * Resultat de type image associe a un algorithme.
 * 
 */
public final class AlgoResult implements IAlgoGridResult
{
    // ------------------------------- Fields ------------------------------------------

    /** image resultante */
    private final BufferedImage image;

    /** tableaux des id recherches */
    private final int[] maxIds;

    /** update ROI */
    private final Rectangle imageUpdateROI;

    // ------------------------------- Constructor --------------------------------------

    /**
     * Constructeur
     * 
     * @param image image rasterisee
     * @param maxIds tableaux des id recherches
     */
    public AlgoResult(BufferedImage image, int[] maxIds)
    {
        this.image = image;
        this.maxIds = maxIds;
        // The caller's array is filled with -1 in place and kept; it is not copied.
        Arrays.fill(maxIds, -1);
        imageUpdateROI = new Rectangle();
    }

    // -------------------------- IAlgoGridResult Interface ---------------------------------

    @Override
    public Rectangle getUpdateROI()
    {
        return imageUpdateROI;
    }

    /**
     * Mutateur de la zone de l'image du dernier rafraichissement
     * 
     * @param updateROI zone de la derniere image
     */
    public void setImageUpdateROI(Rectangle updateROI)
    {
        // Values are copied into the owned rectangle, so later changes to the argument do not
        // affect it.
        this.imageUpdateROI.x = updateROI.x;
        this.imageUpdateROI.y = updateROI.y;
        this.imageUpdateROI.width = updateROI.width;
        this.imageUpdateROI.height = updateROI.height;
    }

    /**
     * @return the image
     */
    public BufferedImage getImage()
    {
        return image;
    }

    /**
     * @return the maxIds
     */
    public int[] getMaxIds()
    {
        return maxIds;
    }

    @Override
    public void reset()
    {
        Arrays.fill(maxIds, -1);
        imageUpdateROI.x = 0;
        imageUpdateROI.y = 0;
        imageUpdateROI.height = 0;
        imageUpdateROI.width = 0;

        Graphics2D graphics = image.createGraphics();
        // The Clear composite makes every pixel fully transparent, instead of painting an opaque
        // colour over it.
        graphics.setComposite(AlphaComposite.Clear);
        graphics.fillRect(0, 0, image.getWidth(), image.getHeight());
        graphics.dispose();
    }
}
