/*
 * Checks that moving an envelope to time 2, the end of a two-segment ray path, leaves it on
 * segment 1, the last one.
 */
package fr.pelnenia.visudck.us.ibst.data.algo;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import fr.pelnenia.civavisu.core.util.RayPath;
import fr.pelnenia.xtools.geom.g1d.Interval;

public class OrientedRectEnvelopeTest {

    @Test
    public void afterTheLastPointTheLastSegmentIsKept() {
        // Up along Y from time 0 to 1, then along X from time 1 to 2.
        final OrientedRectEnvelope envelope = new OrientedRectEnvelope(new RayPath(new double[] {0, 0, 0, 1, 1, 1}, new double[] {0, 1, 2}),
                new Interval(-1, 1), new Interval(-2, 2));
        // Time 2 is the last point, past which there is no later segment to move to.
        envelope.move(2);

        assertEquals(1, envelope.getCurrentSegment());
    }
}
