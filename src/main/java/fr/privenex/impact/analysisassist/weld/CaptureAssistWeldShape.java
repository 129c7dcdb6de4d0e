/*
 * Represents a weld detection region as the union of axis-aligned boxes and line-bounded areas,
 * together with the profile points that outline it. The constructor scans the points once to find
 * their smallest enclosing rectangle and builds a ROI instance from it. isIn tests a coordinate
 * against every box first and then every area, and returns on the first hit. All three lists are
 * stored by reference as given.
 */
package fr.privenex.impact.analysisassist.weld;

import fr.privenex.impact.roi.CaptureBoundingBox;
import fr.privenex.impact.roi.instance.CaptureRoiRectangleInstance;
import fr.privenex.impact.roi.instance.ICaptureRoiInstance;
import fr.privenex.impact.roi.math.CapturePoint2D;

import java.util.List;

public class CaptureAssistWeldShape implements ICaptureAssistWeldShape {

    private final ICaptureRoiInstance shapeInstance;
    private final List<CaptureBoundingBox> rectangularAreas;
    private final List<Area> areas;
    private final List<CapturePoint2D> point2D;

    /**
     * Rectangle
     * 4    5
     * +----+
     * /    3    6\
     * /     2    7 \
     * 1          8
     */
    public CaptureAssistWeldShape(final List<CaptureBoundingBox> rectangularAreas, final List<Area> areas, final List<CapturePoint2D> point2D) {
        super();
        this.rectangularAreas = rectangularAreas;
        this.areas = areas;
        this.point2D = point2D;

        // Starting from the infinities lets the first point set all four bounds. An empty point
        // list leaves the bounds infinite, and the ROI is built from those values.
        double xMin = Double.POSITIVE_INFINITY;
        double yMin = Double.POSITIVE_INFINITY;
        double xMax = Double.NEGATIVE_INFINITY;
        double yMax = Double.NEGATIVE_INFINITY;

        for (final CapturePoint2D pt2d : point2D) {
            if (pt2d.getX() < xMin) {
                xMin = pt2d.getX();
            }
            if (pt2d.getX() > xMax) {
                xMax = pt2d.getX();
            }
            if (pt2d.getY() < yMin) {
                yMin = pt2d.getY();
            }
            if (pt2d.getY() > yMax) {
                yMax = pt2d.getY();
            }
        }

        // The ROI encloses the points only, not the boxes. In the V profile example the points
        // span x from −11.77 to 11.77 and y from 0 to 23.
        this.shapeInstance = CaptureRoiRectangleInstance.build(xMin, yMin, xMax, yMax);
    }

    @Override
    public ICaptureRoiInstance getShapeInstance() {
        return this.shapeInstance;
    }

    @Override
    public List<CapturePoint2D> getPoint2ds() {
        return this.point2D;
    }

    @Override
    public boolean isIn(final double x, final double y) {
        // Membership is a union: a point in any box or in any area counts, so the order of the
        // checks changes only how soon the loop returns.
        for (final CaptureBoundingBox rec : this.rectangularAreas) {
            if (rec.isIn(x, y)) {
                return true;
            }
        }

        for (final Area a : this.areas) {
            if (a.isIn(x, y)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean isIn(final CapturePoint2D point2d) {
        // A null point is treated as outside rather than raising an error.
        if (point2d == null) {
            return false;
        }

        return isIn(point2d.getX(), point2d.getY());
    }

    /**
     * Zone bornée par la droite y = a * x + b passant par point2d1 et point2d2,
     * avec a = (point2d2.y - point2d1.y) / (point2d2.x - point2d1.x) et b = point2d1.y - a * point2d1.x
     */
    public static class Area {
        private final CapturePoint2D point2d1;
        private final CapturePoint2D point2d2;
        /**
         * When true, the area keeps points at or below the line; when false, it keeps points at or
         * above it.
         */
        private final boolean lower;
        public Area(final CapturePoint2D point2d1, final CapturePoint2D point2d2, final boolean lower) {
            super();
            this.point2d1 = point2d1;
            this.point2d2 = point2d2;
            this.lower = lower;
        }

        public boolean isIn(final double x, final double y) {
            // The slope and intercept are recomputed on each call. For points (10.62, 0) and (6,
            // 8), a ≈ −1.73 and b ≈ 18.4.
            final double a = (point2d2.getY() - point2d1.getY()) / (point2d2.getX() - point2d1.getX());
            final double b = point2d1.getY() - a * point2d1.getX();

            final boolean sens = this.lower ? y <= a * x + b : y >= a * x + b;

            // The side test alone describes an unbounded half-plane, so the point must also lie
            // within the segment's bounding box. This clips the area to the triangle between the
            // segment and one corner of that box.
            final double minx = Math.min(point2d2.getX(), point2d1.getX());
            final double maxx = Math.max(point2d2.getX(), point2d1.getX());
            final double miny = Math.min(point2d2.getY(), point2d1.getY());
            final double maxy = Math.max(point2d2.getY(), point2d1.getY());

            final boolean valid1 = y >= miny && y <= maxy;
            final boolean valid2 = x >= minx && x <= maxx;

            // All comparisons are inclusive, so a point on the line or on the box edge counts as
            // inside.
            if (sens && valid1 && valid2) {
                return true;
            }

            return false;
        }

        public boolean isIn(final CapturePoint2D point2d) {
            return isIn(point2d.getX(), point2d.getY());
        }

    }

}
