/*
 * Positions the FTP zone as a rectangle of getLargeur() by getHauteur(), anchored at its top edge
 * or at its centre depending on the FTP origin. It is then shifted by the X offset and
 * getProfondeur(). When the radius is finite, the zone is instead wrapped onto a circle of that
 * radius. The corners are computed once and cached.
 */
package fr.pelnenia.impact.imagerie.algo.rectangle.accessor.acq.area;

import fr.pelnenia.impact.imagerie.algo.rectangle.Rectangle;
import fr.pelnenia.impact.uimodel.FTP;
import fr.m2m.capture.geom.GPoint;
import fr.m2m.capture.geom.GTransform;
import fr.m2m.capture.geom.GVector;

public class TfmAreaAccessor implements IAreaAccessor {

    private final FTP ftp;
    private final double radius;
    private Rectangle rectangle = null;

    /**
     * An infinite radius selects the flat shift in getRectangle.
     */
    public TfmAreaAccessor(FTP ftp) {
        this(ftp, Double.POSITIVE_INFINITY);
    }

    public TfmAreaAccessor(FTP ftp, double radius) {
        this.ftp = ftp;
        this.radius = radius;
    }

    @Override
    public Rectangle getRectangle() {
        if (rectangle == null) {
            GPoint p11;
            GPoint p12;
            GPoint p21;
            GPoint p22;
            // A null origin throws NullPointerException from the switch, and any origin other than
            // TOP or CENTER throws UnsupportedOperationException.
            switch (ftp.getOrigin()) {
                case TOP:
                    // TOP hangs the zone below y = 0. With getLargeur() 20 and getHauteur() 10 the
                    // corners are (-10, 0), (10, 0), (-10, 10) and (10, 10), so the depth later
                    // places the top edge.
                    p11 = new GPoint(-0.5 * ftp.getLargeur(), 0.0);
                    p12 = new GPoint(+0.5 * ftp.getLargeur(), 0.0);
                    p21 = new GPoint(-0.5 * ftp.getLargeur(), +ftp.getHauteur());
                    p22 = new GPoint(+0.5 * ftp.getLargeur(), +ftp.getHauteur());
                    break;
                case CENTER:
                    // CENTER splits both sizes evenly around the origin, so the depth places the
                    // zone's middle.
                    p11 = new GPoint(-0.5 * ftp.getLargeur(), -0.5 * ftp.getHauteur());
                    p12 = new GPoint(+0.5 * ftp.getLargeur(), -0.5 * ftp.getHauteur());
                    p21 = new GPoint(-0.5 * ftp.getLargeur(), +0.5 * ftp.getHauteur());
                    p22 = new GPoint(+0.5 * ftp.getLargeur(), +0.5 * ftp.getHauteur());
                    break;
                default:
                    throw new UnsupportedOperationException();
            }

            GTransform tr = GTransform.identity();
            if (Double.isFinite(radius)) {
                GVector surface = GVector.Y.mult(radius);
                tr = tr.mult(GTransform.translation(surface));
                //TODO : check inverted X offset
                GTransform rotation = GTransform.rotationAroundZ(-ftp.getOffsetX() / radius);
                // The rotation angle is offset over radius: an offset of 5 on a radius of 50 gives
                // -0.1 rad.
                tr = tr.mult(rotation);
                // Subtracting the radius cancels the earlier shift along Y, so with no rotation
                // the net Y move equals getProfondeur().
                GVector translation = GVector.Y.mult(ftp.getProfondeur() - radius);
                tr = tr.mult(GTransform.translation(translation));
            } else {
                GVector translation = GVector.X.mult(ftp.getOffsetX());
                tr = tr.mult(GTransform.translation(translation));

                translation = GVector.Y.mult(ftp.getProfondeur());
                tr = tr.mult(GTransform.translation(translation));
            }

            {
                p11 = p11.apply(tr);
                p12 = p12.apply(tr);
                p21 = p21.apply(tr);
                p22 = p22.apply(tr);
            }

            // Once built, the rectangle is returned as is on every later call, whatever the FTP
            // values become.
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
        return ftp.getLargeur();
    }

    @Override
    public double getHeight() {
        return ftp.getHauteur();
    }

}
