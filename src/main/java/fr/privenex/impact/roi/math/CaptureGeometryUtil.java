package fr.privenex.impact.roi.math;

public final class CaptureGeometryUtil {
    private CaptureGeometryUtil() {
    }

    /**
     * Retrieve the value of the scalar calculation between vector (point1, point2) and vector (point1, pn),
     * divided by the squared length of vector (point1, point2).
     */
    public static double getProduitScalar(CaptureInterval2D interval2d, CapturePoint2D pn) {

        double vectorX = interval2d.getPoint2().getX() - interval2d.getPoint1().getX();
        double vectorY = interval2d.getPoint2().getY() - interval2d.getPoint1().getY();
        double vectorXX = pn.getX() - interval2d.getPoint1().getX();
        double vectorYY = pn.getY() - interval2d.getPoint1().getY();

        // The result is the projection parameter of pn on the segment: 0 at point1, 1 at point2,
        // e.g. segment (0,0)-(2,0) and pn (1,5) give 0.5; a zero-length segment divides by zero.
        return (vectorX * vectorXX + vectorY * vectorYY) / (vectorX * vectorX + vectorY * vectorY);
    }
}
