package fr.privenex.impact.roi.math;

public class CaptureInterval2D {
    /**
     * point A of the segment
     */
    private final CapturePoint2D point1;
    /**
     * point B of the segment
     */
    private final CapturePoint2D point2;

    public static CaptureInterval2D buildInterval(double x1, double y1, double x2, double y2) {
        return new CaptureInterval2D(new CapturePoint2D(x1, y1), new CapturePoint2D(x2, y2));
    }

    public CaptureInterval2D(CapturePoint2D point1, CapturePoint2D point2) {
        this.point1 = point1;
        this.point2 = point2;
    }

    public CapturePoint2D getPoint1() {
        return point1;
    }

    public CapturePoint2D getPoint2() {
        return point2;
    }

    /**
     * Intersect the current Interval with another Interval and return the corresponding point,
     * or null if both have the same slope.
     */
    public CapturePoint2D intersect(final CaptureInterval2D interval2d) {
        double aInner = computeSlope(this);
        double bInner = computeIntercept(this, aInner);

        double aExt = computeSlope(interval2d);
        double bExt = computeIntercept(interval2d, aExt);

        // Parallel segments, including two vertical ones whatever the sign of their infinite slopes,
        // give no point.
        if (aInner == aExt || (Double.isInfinite(aInner) && Double.isInfinite(aExt))) {
            return null;
        } else if (Double.isInfinite(aInner)) {
            return new CapturePoint2D(point1.getX(), (aExt * point1.getX() + bExt));
        } else if (Double.isInfinite(aExt)) {
            return new CapturePoint2D(interval2d.getPoint1().getX(), (aInner * interval2d.getPoint1().getX() + bInner));
        }

        // Solving aInner*x + bInner = aExt*x + bExt, e.g. y=x and y=-x+2 meet at (1, 1).
        return new CapturePoint2D((bExt - bInner) / (aInner - aExt), (aInner * bExt - aExt * bInner) / (aInner - aExt));
    }

    /**
     * Return the slope of the interval
     */
    private static double computeSlope(final CaptureInterval2D interval2D) {
        final CapturePoint2D pointA = interval2D.getPoint1();
        final CapturePoint2D pointB = interval2D.getPoint2();

        // Equal x coordinates give an infinite slope, or NaN when both points coincide.
        return (pointB.getY() - pointA.getY()) / (pointB.getX() - pointA.getX());
    }

    /**
     * Return y intercept of the interval
     */
    private static double computeIntercept(final CaptureInterval2D interval2D, final double slope) {
        final CapturePoint2D pointA = interval2D.getPoint1();
        // With an infinite slope this intercept is not finite, which is why intersect handles
        // vertical segments apart.
        return pointA.getY() - slope * pointA.getX();
    }
}
