/*
 * Places the ATFM inspection zone as a four-corner rectangle. The corners are centred on the
 * origin from the inspection width and height, then moved by a single transform. That transform is
 * a plain X and depth shift when the radius is infinite. With a finite radius it is a rotation
 * about Z derived from the X offset, so the zone sits on a curved surface. The rectangle is built
 * once and kept.
 */
package fr.pelnenia.impact.imagerie.algo.rectangle.accessor.acq.area;

import fr.pelnenia.impact.imagerie.algo.rectangle.Rectangle;
import fr.pelnenia.impact.uimodel.ATFM;
import fr.m2m.capture.geom.GPoint;
import fr.m2m.capture.geom.GTransform;
import fr.m2m.capture.geom.GVector;

public class AtfmSpecimenAreaAccessor implements IAreaAccessor {

    private final ATFM atfm;
    private final double radius;
    private Rectangle rectangle = null;

    /**
     * Defaults to an infinite radius, giving the flat placement.
     */
    public AtfmSpecimenAreaAccessor(ATFM atfm) {
        this(atfm, Double.POSITIVE_INFINITY);
    }

    public AtfmSpecimenAreaAccessor(ATFM atfm, double radius) {
        this.atfm = atfm;
        this.radius = radius;
    }

    @Override
    public Rectangle getRectangle() {
        // Later changes to the ATFM inspection values do not update an already built rectangle.
        if (rectangle == null) {
            GPoint p11;
            GPoint p12;
            GPoint p21;
            GPoint p22;
            p11 = new GPoint(-0.5 * atfm.getZoneInspectionWidth(), -0.5 * atfm.getZoneInspectionHeight());
            p12 = new GPoint(+0.5 * atfm.getZoneInspectionWidth(), -0.5 * atfm.getZoneInspectionHeight());
            p21 = new GPoint(-0.5 * atfm.getZoneInspectionWidth(), +0.5 * atfm.getZoneInspectionHeight());
            p22 = new GPoint(+0.5 * atfm.getZoneInspectionWidth(), +0.5 * atfm.getZoneInspectionHeight());

            GTransform tr = GTransform.identity();
            if (Double.isFinite(radius)) {
                GVector surface = GVector.Y.mult(radius);
                tr = tr.mult(GTransform.translation(surface));
                //TODO : check inverted X offset
                GTransform rotation = GTransform.rotationAroundZ(-atfm.getZoneInspectionXOffset() / radius);
                // Offset over radius gives the angle: an X offset of 20 on a radius of 200 turns
                // the zone by -0.1 rad.
                tr = tr.mult(rotation);
                // The radius subtraction offsets the first shift along Y, so a zero X offset
                // leaves the zone exactly at the inspection depth.
                GVector translation = GVector.Y.mult(atfm.getZoneInspectionDepth() - radius);
                tr = tr.mult(GTransform.translation(translation));
            } else {
                GVector translation = GVector.X.mult(atfm.getZoneInspectionXOffset());
                tr = tr.mult(GTransform.translation(translation));

                translation = GVector.Y.mult(atfm.getZoneInspectionDepth());
                tr = tr.mult(GTransform.translation(translation));
            }

            {
                p11 = p11.apply(tr);
                p12 = p12.apply(tr);
                p21 = p21.apply(tr);
                p22 = p22.apply(tr);
            }

            // Corner pairs keep their lower-Y, then higher-Y order from before the transform.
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
        // Nominal inspection width, independent of any rotation applied to the corners.
        return atfm.getZoneInspectionWidth();
    }

    @Override
    public double getHeight() {
        return atfm.getZoneInspectionHeight();
    }

}
