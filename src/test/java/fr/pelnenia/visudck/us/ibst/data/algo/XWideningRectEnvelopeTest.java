/*
 * Moves a widening rectangular envelope along a two-segment ray path and checks its bounding box.
 */
package fr.pelnenia.visudck.us.ibst.data.algo;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.xtools.geom.g1d.Interval;
import fr.pelnenia.xtools.geom.g2d.RectangularArea;

public class XWideningRectEnvelopeTest {

    /** 10 long from time 0 to 10 (speed 1), then 20 long from time 10 to 20 (speed 2). */
    private static RayPath3D twoSpeedRay() {
        // Points (0,0,0), (0,0,10) and (0,0,30) are reached at times 0, 10 and 20, so the segments
        // are 10 and 20 long.
        return new RayPath3D(new double[] {0, 0, 0, 0, 0, 10, 0, 0, 30}, new double[] {0, 10, 20});
    }

    @Test
    public void theBoundingBoxKeepsItsHeight() {
        final XWideningRectEnvelope envelope = new XWideningRectEnvelope(twoSpeedRay(), new Interval(-1, 1), new Interval(-2, 2));
        // Time 15 falls in the second segment; the y extent is expected to stay at the initial
        // [-2, 2].
        envelope.move(15);

        final RectangularArea box = envelope.getBoundingBox();
        assertEquals(-2, box.getYmin(), 1e-9);
        assertEquals(2, box.getYmax(), 1e-9);
    }

    @Test
    public void insideTheFirstSegmentTheWidthFollowsItsOwnSpeed() {
        final XWideningRectEnvelope envelope = new XWideningRectEnvelope(twoSpeedRay(), new Interval(-1, 1), new Interval(-2, 2));
        // At time 5 the wave has travelled 5 along the first segment.
        envelope.move(5);

        final RectangularArea box = envelope.getBoundingBox();
        // The expected x extent is [-5, 5], the distance travelled on each side, wider than the
        // initial [-1, 1].
        assertEquals(-5, box.getXmin(), 1e-9);
        assertEquals(5, box.getXmax(), 1e-9);
    }
}
