/*
 * Abstract base for rectangle accessors. It holds the display settings fixed at construction:
 * reference amplitude, index color model, color thresholds and magnification filter. Width, height
 * and rectangle queries are forwarded to the wrapped area accessor. Subclasses must supply
 * getImage, and they can reach the area accessor directly through the protected field.
 */
package fr.pelnenia.impact.imagerie.algo.rectangle.accessor.base;

import fr.pelnenia.impact.imagerie.algo.common.MagFilter;
import fr.pelnenia.impact.imagerie.algo.rectangle.Rectangle;
import fr.pelnenia.impact.imagerie.algo.rectangle.accessor.acq.area.IAreaAccessor;

import java.awt.image.IndexColorModel;

public abstract class ARectangleAccessor implements IRectangleAccessor {

    /**
     * Shared with subclasses. Every geometry query in this class reads through it.
     */
    protected final IAreaAccessor areaAccessor;
    private final double ampRef;
    private final IndexColorModel colorModel;
    private final float minColorThreshold;
    private final float maxColorThreshold;
    private final MagFilter magFilter;

    public ARectangleAccessor(IAreaAccessor areaAccessor, double ampRef, IndexColorModel colorModel,
                              float minColorThreshold, float maxColorThreshold, MagFilter magFilter) {
        this.areaAccessor = areaAccessor;
        this.ampRef = ampRef;
        this.colorModel = colorModel;
        this.minColorThreshold = minColorThreshold;
        this.maxColorThreshold = maxColorThreshold;
        this.magFilter = magFilter;
    }

    /**
     * Asks the area accessor on each call, so the result follows that accessor rather than a value
     * stored here.
     */
    protected double getWidth() {
        return areaAccessor.getWidth();
    }

    protected double getHeight() {
        return areaAccessor.getHeight();
    }

    @Override
    public Rectangle getRectangle() {
        return areaAccessor.getRectangle();
    }

    @Override
    public double getAmpRef() {
        return this.ampRef;
    }

    @Override
    public IndexColorModel getIndexColorModel() {
        return this.colorModel;
    }

    @Override
    public float getMinColorThreshold() {
        return this.minColorThreshold;
    }

    @Override
    public float getMaxColorThreshold() {
        return this.maxColorThreshold;
    }

    @Override
    public MagFilter getMagFilter() {
        return this.magFilter;
    }

}
