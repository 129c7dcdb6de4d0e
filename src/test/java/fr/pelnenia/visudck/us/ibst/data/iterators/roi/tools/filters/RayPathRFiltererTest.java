package fr.pelnenia.visudck.us.ibst.data.iterators.roi.tools.filters;

import static org.junit.Assert.assertEquals;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.LinkedList;

import org.junit.Test;

public class RayPathRFiltererTest {

    /** A source whose sample number is the time rounded to the nearest integer. */
    private final IIBSTSrc src = (IIBSTSrc) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[] {IIBSTSrc.class}, (proxy, method, args) -> {
                if (method.getName().equals("getNumEch")) {
                    // Rounds the time to a sample number; any other call throws, so an unexpected
                    // use fails the test.
                    return (int) Math.round((Double) args[0]);
                }
                throw new UnsupportedOperationException(method.getName());
            });

    /**
     * Radius range [1, 2]: a first segment parallel to Oy at radius 5 lies outside it; the next
     * segment, along x at y = 10, crosses the shell between x = 2 and 1 and between x = -1 and -2.
     */
    @Test
    public void segmentsAfterAnOutOfRangeSegmentParallelToOyAreKept() throws Exception {
        // On the second segment x = 5 - (t - 10): x = 2 at time 13, 1 at 14, -1 at 16 and -2 at
        // 17.
        final RayPath3D rayPath = new RayPath3D(new double[] {5, 0, 0, 5, 10, 0, -3, 10, 0}, new double[] {0, 10, 18});

        final Object samples = new RayPathRFilterer(src, 1.0, 4.0).filterRayPath(rayPath, new LinkedList<Integer>());

        // Start and end samples come in pairs: 13 to 14 and 16 to 17, the two stretches inside the
        // shell.
        assertEquals(Arrays.asList(13, 14, 16, 17), samples);
    }
}
