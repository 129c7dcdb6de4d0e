package fr.pelnenia.impact.segmentation.param2d;

import static org.junit.Assert.assertEquals;

import fr.pelnenia.impact.segmentation.param2d.CaptureSeg2DAlgo.PointSeg;
import fr.pelnenia.impact.segmentation.param2d.CaptureSeg2DAlgo.SegmentMultiPoints;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * Splits one segment of eleven points whose amplitudes are AMPS and checks that the first piece is
 * built around the highest peak rather than around an isolated point above the threshold.
 */
public class CaptureSegSplitterTest {

    /** A small bump (0.2) shorter than dx, then the real peak (0.6) at point 6. */
    private static final double[] AMPS = {0.1, 0.2, 0.15, 0.3, 0.4, 0.5, 0.6, 0.2, 0.1, 0.05, 0.02};

    @Test
    public void theSegmentIsSplitAroundItsHighestPeakNotAroundAShortBump() {
        final List<PointSeg> points = new ArrayList<>();
        for (int i = 0; i < AMPS.length; i++) {
            final PointSeg point = new PointSeg(i, 0, 0, null, i, i, null);
            point.amp = AMPS[i];
            points.add(point);
        }
        // dx of 3 points, characterization threshold -15 dB of 100 % (about 0.18)
        final CaptureSeg2DConsign consign = new CaptureSeg2DConsign(100, 1, 3, -20, -15);

        final List<SegmentMultiPoints> pieces = CaptureSegSplitter.split(new SegmentMultiPoints(0, points), consign);

        // Only the first piece is checked: points 3 to 7 are the run from 0.3 to 0.2 that stays
        // above about 0.18, with the 0.6 peak fourth in it.
        assertEquals(3, pieces.size());
        final List<PointSeg> first = pieces.get(0).segs;
        assertEquals(5, first.size());
        assertEquals(0.3, first.get(0).amp, 1e-9);
        assertEquals(0.6, first.get(3).amp, 1e-9);
    }
}
