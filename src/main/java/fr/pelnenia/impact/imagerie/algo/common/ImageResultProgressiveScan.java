/*
 * Adapts an AlgoResult to IImageResult. The image, the update region and the max ids are all
 * delegated to the wrapped AlgoResult, which this class creates in its constructor.
 */
package fr.pelnenia.impact.imagerie.algo.common;

import fr.pelnenia.civavisu.mt.common.algo.AlgoResult;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;

public class ImageResultProgressiveScan implements IImageResult {

    private final AlgoResult algoResult;

    public ImageResultProgressiveScan(BufferedImage image, Rectangle clip, int[] maxIds) {
        // The image and maxIds go into a new AlgoResult. The clip becomes its initial update
        // region, and setImageUpdateROI can replace it later.
        this.algoResult = new AlgoResult(image, maxIds);
        this.algoResult.setImageUpdateROI(clip);
    }

    @Override
    public Rectangle getUpdateROI() {
        return this.algoResult.getUpdateROI();
    }

    public void setImageUpdateROI(Rectangle updateROI) {
        this.algoResult.setImageUpdateROI(updateROI);
    }

    public int[] getMaxIds() {
        return this.algoResult.getMaxIds();
    }

    public AlgoResult getAlgoResult() {
        return this.algoResult;
    }

    @Override
    public BufferedImage getImage() {
        return this.algoResult.getImage();
    }

    public void reset() {
        this.algoResult.reset();
    }
}
