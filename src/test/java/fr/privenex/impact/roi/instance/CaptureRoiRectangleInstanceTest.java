/*
 * Builds rectangle regions from two corners and checks size, centre, corners, containment and line
 * intersections, plus a bounding box built directly from swapped corners.
 */
package fr.privenex.impact.roi.instance;

import fr.privenex.impact.roi.CaptureBoundingBox;
import fr.privenex.impact.roi.math.CaptureInterval2D;
import fr.privenex.impact.roi.math.CapturePoint2D;

import java.util.ArrayList;
import java.util.List;

import org.junit.Assert;
import org.junit.Test;

public class CaptureRoiRectangleInstanceTest {

    private static final double EPS = 1e-9;

    @Test
    public void cornersGivenInAnyOrderGiveTheSameRectangleAndItsContainment() {
        // Corners (5, 8) and (1, 2) give width 5 - 1 = 4, height 8 - 2 = 6, centre (3, 5),
        // lower-left x 1 and upper-right y 8.
        ICaptureRoiRectangleInstance roi = CaptureRoiRectangleInstance.build(5, 8, 1, 2);

        Assert.assertEquals(4, roi.getWidth(), EPS);
        Assert.assertEquals(6, roi.getHeight(), EPS);
        Assert.assertEquals(3, roi.getCenterPoint().getX(), EPS);
        Assert.assertEquals(5, roi.getCenterPoint().getY(), EPS);
        Assert.assertEquals(1, roi.getInfLeftPoint().getX(), EPS);
        Assert.assertEquals(8, roi.getSupRightPoint().getY(), EPS);

        Assert.assertTrue(roi.getBoundingBox().isIn(3, 5));
        // An edge point is inside only in inclusive mode.
        Assert.assertTrue(roi.getBoundingBox().isIn(1, 5));
        Assert.assertFalse(roi.getBoundingBox().isIn(1, 5, false));
        // (6, 5) lies one unit right of the x range [1, 5].
        Assert.assertFalse(roi.getBoundingBox().isIn(6, 5));
    }

    @Test
    public void boxWithSwappedCornersContainsNoPoint() {
        // Given straight to the constructor, the same swapped corners contain not even the centre
        // (3, 5), which the rectangle from build does contain.
        CaptureBoundingBox box = new CaptureBoundingBox(5, 8, 1, 2);
        Assert.assertFalse(box.isIn(3, 5));
    }

    @Test
    public void lineCrossingTheRectangleMeetsTwoEdgesAndAParallelEdgeIsSkipped() {
        // Rectangle from (0, 0) to (4, 2).
        ICaptureRoiRectangleInstance roi = CaptureRoiRectangleInstance.build(0, 0, 4, 2);

        // Horizontal line y = 1: parallel to the top and bottom edges, crosses left and right.
        List<CapturePoint2D> hits = roi.intersection(CaptureInterval2D.buildInterval(-10, 1, 10, 1), new ArrayList<>());
        // Hits come left edge first, at x 0, then right edge, at x 4.
        Assert.assertEquals(2, hits.size());
        Assert.assertEquals(0, hits.get(0).getX(), EPS);
        Assert.assertEquals(4, hits.get(1).getX(), EPS);

        // The same line above the rectangle meets no edge within its span.
        Assert.assertTrue(roi.intersection(CaptureInterval2D.buildInterval(-10, 3, 10, 3), new ArrayList<>()).isEmpty());
    }
}
