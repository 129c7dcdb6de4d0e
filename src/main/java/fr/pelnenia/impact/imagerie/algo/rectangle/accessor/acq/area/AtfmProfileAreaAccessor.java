/*
 * Places the ATFM profile zone as a four-corner rectangle. The corners are laid out centred on the
 * origin from the zone width and height, then moved by one transform built from the zone's X
 * offset and depth. With no radius the move is a plain shift; with a finite radius the offset
 * becomes a rotation about Z, so the zone follows a curved surface. The result is computed on
 * first request and cached.
 */
package fr.pelnenia.impact.imagerie.algo.rectangle.accessor.acq.area;

import fr.pelnenia.impact.imagerie.algo.rectangle.Rectangle;
import fr.pelnenia.impact.uimodel.ATFM;
import fr.m2m.capture.geom.GPoint;
import fr.m2m.capture.geom.GTransform;
import fr.m2m.capture.geom.GVector;

public class AtfmProfileAreaAccessor implements IAreaAccessor {

    private final ATFM atfm;
    private final double radius;
    private Rectangle rectangle = null;

    /**
     * An infinite radius makes Double.isFinite false, which selects the flat branch of
     * getRectangle.
     */
    public AtfmProfileAreaAccessor(ATFM atfm) {
        this(atfm, Double.POSITIVE_INFINITY);
    }

    public AtfmProfileAreaAccessor(ATFM atfm, double radius) {
        this.atfm = atfm;
        this.radius = radius;
    }

    @Override
    public Rectangle getRectangle() {
        // Cached after the first call, so later changes to the ATFM zone values are not seen.
        if (rectangle == null) {
            GPoint p11;
            GPoint p12;
            GPoint p21;
            GPoint p22;
            p11 = new GPoint(-0.5 * atfm.getZoneProfileWidth(), -0.5 * atfm.getZoneProfileHeight());
            p12 = new GPoint(+0.5 * atfm.getZoneProfileWidth(), -0.5 * atfm.getZoneProfileHeight());
            p21 = new GPoint(-0.5 * atfm.getZoneProfileWidth(), +0.5 * atfm.getZoneProfileHeight());
            p22 = new GPoint(+0.5 * atfm.getZoneProfileWidth(), +0.5 * atfm.getZoneProfileHeight());

            GTransform tr = GTransform.identity();
            if (Double.isFinite(radius)) {
                GVector surface = GVector.Y.mult(radius);
                tr = tr.mult(GTransform.translation(surface));
                //TODO : check inverted X offset
                GTransform rotation = GTransform.rotationAroundZ(-atfm.getZoneProfileXOffset() / radius);
                // The angle is the offset divided by the radius, treating the offset as an arc
                // length: an offset of 10 on a radius of 100 gives -0.1 rad.
                tr = tr.mult(rotation);
                // Subtracting the radius cancels the earlier shift by the radius along Y, so with
                // a zero offset the zone ends at the requested depth.
                GVector translation = GVector.Y.mult(atfm.getZoneProfileDepth() - radius);
                tr = tr.mult(GTransform.translation(translation));
            } else {
                GVector translation = GVector.X.mult(atfm.getZoneProfileXOffset());
                tr = tr.mult(GTransform.translation(translation));
                translation = GVector.Y.mult(atfm.getZoneProfileDepth());
                tr = tr.mult(GTransform.translation(translation));
            }

            {
                p11 = p11.apply(tr);
                p12 = p12.apply(tr);
                p21 = p21.apply(tr);
                p22 = p22.apply(tr);
            }

            // Corners are passed as the two corners at the lower Y first, then the two at the
            // higher Y, each pair ordered from lower X to higher X before transforming.
            rectangle = new Rectangle(
                    p11.getX(), p11.getY(),
                    p12.getX(), p12.getY(),
                    p21.getX(), p21.getY(),
                    p22.getX(), p22.getY()
            );
        }

        return rectangle;
    }

    @Override
    public double getWidth() {
        // Returns the nominal zone width, not the extent of the transformed corners.
        return atfm.getZoneProfileWidth();
    }

    @Override
    public double getHeight() {
        return atfm.getZoneProfileHeight();
    }

}
