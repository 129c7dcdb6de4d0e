/*
 * Static helper that maps two ROI points through a transform into screen coordinates and returns
 * the box they span, grown by a tolerance on every side.
 */
package fr.privenex.impact.roi.grobj;

import fr.privenex.impact.roi.CaptureBoundingBox;
import fr.privenex.impact.roi.ICaptureBoundingBox;
import fr.privenex.impact.roi.math.CapturePoint2D;

import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;

public final class CaptureRoiGrObjUtil {
    private CaptureRoiGrObjUtil() {}

    public static ICaptureBoundingBox buildBoundingBox(CapturePoint2D point1, CapturePoint2D point2,
                                AffineTransform transform, int toleranceDraw) {
        // Calcul de la boundingBox dans le repère de l'écran
        Point2D pointDrawInfLeft = new Point2D.Double(point1.getX(), point1.getY());
        // Each point is transformed in place; the min and max below make the result independent of
        // which corner each point is.
        transform.transform(pointDrawInfLeft, pointDrawInfLeft);
        Point2D pointDrawSupLeft = new Point2D.Double(point2.getX(), point2.getY());
        transform.transform(pointDrawSupLeft, pointDrawSupLeft);
        double xmin = Math.min(pointDrawInfLeft.getX(), pointDrawSupLeft.getX());
        double xmax = Math.max(pointDrawInfLeft.getX(), pointDrawSupLeft.getX());
        double ymin = Math.min(pointDrawInfLeft.getY(), pointDrawSupLeft.getY());
        double ymax = Math.max(pointDrawInfLeft.getY(), pointDrawSupLeft.getY());
        // E.g. transformed points (30,20) and (10,40) with tolerance 3 give the box from (7,17) to
        // (33,43).
        return CaptureBoundingBox.build(xmin - toleranceDraw, ymin  - toleranceDraw,
                xmax + toleranceDraw, ymax + toleranceDraw);
    }
}
