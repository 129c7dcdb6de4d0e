/*
 * Supplies, for one frame, its image data and the rectangle where it is drawn, along with the
 * display settings fixed at construction. The image and the rectangle are computed on first
 * request and kept in fields, so later calls reuse them. The rectangle comes from the distance and
 * depth bounds of the data access. Its corners are first centred on the mid distance, then mapped
 * through the index transform. They are then either bent around a circle of the given radius or
 * shifted back along X by the mid distance when the radius is not finite.
 */
package fr.pelnenia.impact.imagerie.algo.rectangle.accessor.relecture;

import fr.pelnenia.impact.access.dataAccess.base.IDataAccess;
import fr.pelnenia.impact.imagerie.algo.common.MagFilter;
import fr.pelnenia.impact.imagerie.algo.rectangle.Rectangle;
import fr.pelnenia.impact.imagerie.algo.rectangle.accessor.base.IRectangleAccessor;
import fr.m2m.capture.geom.GPoint;
import fr.m2m.capture.geom.GTransform;
import fr.m2m.capture.geom.GVector;
import fr.m2m.capture.review.data.tfm.IImageData;

import java.awt.geom.AffineTransform;
import java.awt.image.IndexColorModel;
import java.io.IOException;

public class RectangleRelectureAccessor implements IRectangleAccessor {

    private final IDataAccess dataAccess;
    private final int frameId;
    private final AffineTransform indexTransform;
    private final double radius;
    private final double ampRef;
    private final IndexColorModel colorModel;
    private final float minColorThreshold;
    private final float maxColorThreshold;
    private final MagFilter magFilter;

    /**
     * Stays null while the frame id is absent from the data access, so each getImage call checks
     * again.
     */
    private IImageData image = null;
    private Rectangle rectangle = null;

    public RectangleRelectureAccessor(
            IDataAccess dataAccess,
            int frameId,
            AffineTransform indexTransform,
            double radius,
            double ampRef,
            IndexColorModel colorModel,
            float minColorThreshold,
            float maxColorThreshold,
            MagFilter magFilter) {
        this.dataAccess = dataAccess;
        this.frameId = frameId;
        this.indexTransform = indexTransform;
        this.radius = radius;
        this.ampRef = ampRef;
        this.colorModel = colorModel;
        this.minColorThreshold = minColorThreshold;
        this.maxColorThreshold = maxColorThreshold;
        this.magFilter = magFilter;
    }

    @Override
    public IImageData getImage() {
        if (image == null) {
            try {
                // The image is loaded only for a known frame id; otherwise null is returned. An
                // IOException is rethrown unchecked.
                if (dataAccess.getFrameIds().contains(frameId)) {
                    image = dataAccess.getImageData(frameId);
                }
            } catch (IOException ioEx) {
                throw new RuntimeException(ioEx);
            }
        }

        return image;
    }

    @Override
    public Rectangle getRectangle() {
        if (rectangle == null) {

            // Coins du rectangle centrés sur la distance médiane, puis replacés par la transformation.
            final double startDistance = dataAccess.getStartDistance();
            final double endDistance = dataAccess.getEndDistance();
            final double startDepth = dataAccess.getStartDepth();
            final double endDepth = dataAccess.getEndDepth();

            // Example: start 100 and end 300 give mid 200, so corner X values become -100 and +100
            // before the transform.
            final double midDistance = (startDistance + endDistance) / 2.0;

            GPoint point11 = new GPoint(startDistance - midDistance, startDepth);
            GPoint point12 = new GPoint(endDistance - midDistance, startDepth);
            GPoint point21 = new GPoint(startDistance - midDistance, endDepth);
            GPoint point22 = new GPoint(endDistance - midDistance, endDepth);

            GTransform transform = GTransform.identity();

            // Copies the six coefficients of the index transform into a GTransform, composed onto
            // the identity.
            transform = transform.mult(
                    new GTransform(
                            indexTransform.getScaleX(),
                            indexTransform.getShearX(),
                            indexTransform.getTranslateX(),
                            indexTransform.getShearY(),
                            indexTransform.getScaleY(),
                            indexTransform.getTranslateY()));

            // Finite radius: shift by radius along Y, rotate about Z by minus the mid distance
            // over the radius, then shift back. For example, mid 200 and radius 1000 give an angle
            // of -0.2. An infinite or NaN radius takes the straight translation instead.
            if (Double.isFinite(radius)) {
                transform = transform.mult(GTransform.translation(GVector.Y.mult(radius)));

                transform = transform.mult(GTransform.rotationAroundZ(-midDistance / radius));

                transform = transform.mult(GTransform.translation(GVector.Y.mult(-radius)));
            } else {
                transform = transform.mult(GTransform.translation(GVector.X.mult(midDistance)));
            }

            // All four corners go through the same composed transform, so their relative layout
            // follows it.
            point11 = point11.apply(transform);
            point12 = point12.apply(transform);
            point21 = point21.apply(transform);
            point22 = point22.apply(transform);

            // Corner order is start/end distance at start depth, then start/end distance at end
            // depth.
            rectangle = new Rectangle(
                    point11.getX(),
                    point11.getY(),
                    point12.getX(),
                    point12.getY(),
                    point21.getX(),
                    point21.getY(),
                    point22.getX(),
                    point22.getY()
            );
        }

        return rectangle;
    }

    @Override
    public double getAmpRef() {
        return ampRef;
    }

    @Override
    public IndexColorModel getIndexColorModel() {
        return colorModel;
    }

    @Override
    public float getMinColorThreshold() {
        return minColorThreshold;
    }

    @Override
    public float getMaxColorThreshold() {
        return maxColorThreshold;
    }

    @Override
    public MagFilter getMagFilter() {
        return magFilter;
    }
}
