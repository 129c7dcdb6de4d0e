/*
 * Fixes the image result type to ImageResult, whose constructor receives the image and clip as
 * given, and supplies a prebuild step that does nothing. It also provides a static helper that
 * maps a rectangle through an affine transform and returns the axis-aligned box that holds the
 * result. Subclasses still supply the image allocation, the per-build drawing and the resource
 * release.
 */
package fr.pelnenia.impact.imagerie.algo.common;

import fr.pelnenia.impact.core.utils.maths.MathUtil;

import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

public abstract class AAlgoImageGeneric<Acc extends IAccessor> extends AAlgoImage<Acc, ImageResult> {

    public AAlgoImageGeneric(int nbBuffers, IAccessorFactory<Acc> accessorFactory, boolean autoBuildAlgoResult) {
        super(nbBuffers, accessorFactory, autoBuildAlgoResult);
    }

    /*
     * ============================================================================================
     * Overrides
     * ============================================================================================
     */
    @Override
    protected void preBuildAlgo(Acc accessor) throws InterruptedException {
    }

    /**
     * Passes the image and clip straight to the ImageResult constructor.
     */
    @Override
    protected ImageResult createInstanceImageResult(BufferedImage image, Rectangle clip) {
        return new ImageResult(image, clip);
    }

    /*
     * ============================================================================================
     * Static
     * ============================================================================================
     */
    protected static void transformRectangle(Rectangle2D rect, Rectangle2D transformedRect, AffineTransform transform) {
        // Each corner is mapped with x' = scaleX*x + shearX*y + translateX and y' = shearY*x +
        // scaleY*y + translateY. p1 is the min/min corner, p2 is max/min, p3 is min/max and p4 is
        // max/max.
        double p1x = transform.getScaleX() * rect.getMinX() + transform.getShearX() * rect.getMinY()
                + transform.getTranslateX();
        double p1y = transform.getShearY() * rect.getMinX() + transform.getScaleY() * rect.getMinY()
                + transform.getTranslateY();
        double p2x = transform.getScaleX() * rect.getMaxX() + transform.getShearX() * rect.getMinY()
                + transform.getTranslateX();
        double p2y = transform.getShearY() * rect.getMaxX() + transform.getScaleY() * rect.getMinY()
                + transform.getTranslateY();
        double p3x = transform.getScaleX() * rect.getMinX() + transform.getShearX() * rect.getMaxY()
                + transform.getTranslateX();
        double p3y = transform.getShearY() * rect.getMinX() + transform.getScaleY() * rect.getMaxY()
                + transform.getTranslateY();
        double p4x = transform.getScaleX() * rect.getMaxX() + transform.getShearX() * rect.getMaxY()
                + transform.getTranslateX();
        double p4y = transform.getShearY() * rect.getMaxX() + transform.getScaleY() * rect.getMaxY()
                + transform.getTranslateY();
        // All four corners are needed, because under rotation or shear the extremes can come from
        // any of them. For a 90-degree rotation (scaleX 0, shearX -1, shearY 1, scaleY 0), the
        // rect (0,0,2,1) maps its corners to (0,0), (0,2), (-1,0) and (-1,2), which gives x in
        // -1..0 and y in 0..2.
        double xMin = MathUtil.min(p1x, p2x, p3x, p4x);
        double xMax = MathUtil.max(p1x, p2x, p3x, p4x);
        double yMin = MathUtil.min(p1y, p2y, p3y, p4y);
        double yMax = MathUtil.max(p1y, p2y, p3y, p4y);

        // All corners are read before this write, so the input and output may be the same object.
        // The worked example ends as setRect(-1, 0, 1, 2).
        transformedRect.setRect(xMin, yMin, xMax - xMin, yMax - yMin);
    }
}
