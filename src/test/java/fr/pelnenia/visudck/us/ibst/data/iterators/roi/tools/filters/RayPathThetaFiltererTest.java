package fr.pelnenia.visudck.us.ibst.data.iterators.roi.tools.filters;

import static org.junit.Assert.assertEquals;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.civavisu.us.ibst.data.axis.EIbstAxis;
import fr.pelnenia.xtools.geom.g1d.Interval;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.LinkedList;

import org.junit.Test;

public class RayPathThetaFiltererTest {

    /** A source whose sample number is the time rounded to the nearest integer. */
    private final IIBSTSrc src = (IIBSTSrc) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[] {IIBSTSrc.class}, (proxy, method, args) -> {
                if (method.getName().equals("getNumEch")) {
                    // The sample number is the rounded time; any other call throws, so an
                    // unexpected use fails.
                    return (int) Math.round((Double) args[0]);
                }
                throw new UnsupportedOperationException(method.getName());
            });

    /**
     * Sector [-pi/2 - 0.1, 0]: the segment from (-1, 0, 0), angle -pi/2, to (1, 0, 0), angle pi/2,
     * crosses Oy at mid-time; only its first half lies in the sector.
     */
    @Test
    public void segmentThroughOyLeavingTheSectorKeepsOnlyItsStartToAxisPart() throws Exception {
        // The sector's upper end 0 is the angle on Oy, where the segment leaves the sector.
        final IRayPathFilterer filterer = RayPathFiltererFactory.build(src, EIbstAxis.thetaSpecimen, new Interval(-Math.PI / 2 - 0.1, 0));

        // One pair of start and end samples: time 0 up to the axis crossing at time 5.
        final Object samples = filterer.filterRayPath(new RayPath3D(new double[] {-1, 0, 0, 1, 0, 0}, new double[] {0, 10}), new LinkedList<Integer>());

        assertEquals(Arrays.asList(0, 5), samples);
    }
}
