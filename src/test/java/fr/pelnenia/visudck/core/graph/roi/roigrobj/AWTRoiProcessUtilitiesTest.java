package fr.pelnenia.visudck.core.graph.roi.roigrobj;

import static org.junit.Assert.assertArrayEquals;

import java.awt.Polygon;

import org.junit.Test;

public class AWTRoiProcessUtilitiesTest {

    /**
     * The bottom edge is 5 away from (3, 5), the right edge 7, and the closing edge only about
     * 1.41, with its foot at ((3 + 5) / 2, (3 + 5) / 2).
     */
    @Test
    public void theClosingEdgeOfAPolygonIsSearched() {
        // Triangle (0,0) (10,0) (10,10): its closing edge runs from (10,10) back to (0,0).
        final Polygon triangle = new Polygon(new int[] {0, 10, 10}, new int[] {0, 0, 10}, 3);

        // (3,5) is nearest to (4,4), on the closing edge.
        assertArrayEquals(new float[] {4f, 4f}, AWTRoiProcessUtilities.findNearest(triangle, 3f, 5f), 1e-4f);
    }
}
