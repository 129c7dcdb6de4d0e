/*
 * Measures the length travelled along a ray path up to a given time, shifted so that the point at
 * the input index reads zero. The path stores times in tps and x,y,z triples in trajectoires, with
 * point i at offsets 3i to 3i+2. getDisplayed walks the segments, adding whole lengths plus a
 * linear fraction of the segment that holds the time. getRaw walks the same segments, subtracting
 * lengths until the remaining distance fits inside one. Sections are the path's time points
 * clipped to a window.
 */
package fr.pelnenia.impact.imagerie.ibst.unit.depth;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.civavisu.us.ibst.util.units.ISectionsUnit;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.imagerie.ibst.unit.AImpactUnit;
import fr.pelnenia.impact.uimodel.EnumUnit;

import java.util.ArrayList;

/**
 * SoundpathDepthMilimeterUnit
 * <p>
 * Sound path length in millimeters along a ray path, relative to the input point.
 * </p>
 *
 */
public class SoundpathDepthMilimeterUnit extends AImpactUnit implements ISectionsUnit {

    private final RayPath3D raypath;
    /**
     * Path length at the input point. getDisplayed subtracts it and getRaw adds it back; it is
     * positive infinity when there is no path.
     */
    private final double depthRef;

    public SoundpathDepthMilimeterUnit(RayPath3D raypath, int inputIndex) {
        super(EnumUnit.MILIMETER);

        // Must be assigned before the getDisplayed call below, which reads it.
        this.raypath = raypath;

        if (raypath == null) {
            depthRef = Double.POSITIVE_INFINITY;
        } else {
            // Inside this call depthRef still holds its default 0, so the result is the unshifted
            // path length at that time.
            depthRef = getDisplayed(raypath.tps[inputIndex]);
        }
    }

    @Override
    public double getDisplayed(double time) {
        if (raypath == null) {
            return Double.NEGATIVE_INFINITY;
        }
        double depth = 0;
        double x0 = raypath.trajectoires[0];
        double y0 = raypath.trajectoires[1];
        double z0 = raypath.trajectoires[2];
        double t0 = raypath.tps[0];
        for (int i : MathUtil.range(1, (raypath.tps.length-1))) {
            // Once the time lies before a segment's start, later segments add nothing.
            if (time < t0) {
                break;
            }

            double x1 = raypath.trajectoires[3*i];
            double y1 = raypath.trajectoires[3*i+1];
            double z1 = raypath.trajectoires[3*i+2];
            double t1 = raypath.tps[i];

            double dx = (x1 - x0);
            double dy = (y1 - y0);
            double dz = (z1 - z0);
            double length = Math.sqrt(dx * dx + dy * dy + dz * dz);

            // Example: a segment from (0,0,0) at time 0 to (3,0,4) at time 10 has length 5, and
            // time 4 adds 0.4·5 = 2.
            if (time < t1) {
                double factor = ((time - t0) / (t1 - t0));
                depth += factor * length;
            } else {
                depth += length;
            }
            x0 = x1;
            y0 = y1;
            z0 = z1;
            t0 = t1;
        }
        return (depth - depthRef);
    }

    @Override
    public double getRaw(double depth) {
        // Shifts the displayed value back to an absolute path length before walking the segments.
        depth += depthRef;
        if (raypath == null) {
            return Double.POSITIVE_INFINITY;
        }
        double x0 = raypath.trajectoires[0];
        double y0 = raypath.trajectoires[1];
        double z0 = raypath.trajectoires[2];
        double t0 = raypath.tps[0];
        for (int i : MathUtil.range(1, (raypath.tps.length-1))) {

            double x1 = raypath.trajectoires[3*i];
            double y1 = raypath.trajectoires[3*i+1];
            double z1 = raypath.trajectoires[3*i+2];
            double t1 = raypath.tps[i];

            double dx = (x1 - x0);
            double dy = (y1 - y0);
            double dz = (z1 - z0);
            double length = Math.sqrt(dx * dx + dy * dy + dz * dz);

            // A depth strictly beyond this segment consumes its length and moves on; otherwise the
            // time is interpolated inside it. With the segment above, depth 2 gives factor 0.4 and
            // time 4.
            if (depth > length) {
                depth -= length;
                x0 = x1;
                y0 = y1;
                z0 = z1;
                t0 = t1;
            } else {
                double factor = (depth / length);
                return t0 + factor * (t1 - t0);
            }

        }
        // A depth past every segment returns the end time of the last segment consumed.
        return t0;
    }

    @Override
    public double[] getRawSections(double tmin, double tmax) {
        // Without a path there are no sections.
        if (raypath == null) {
            return new double[0];
        }
        ArrayList<Double> depthSectionList = new ArrayList<>();

        double t0 = raypath.tps[0];
        // The path's first time is included only when the window starts at or before it.
        if (tmin <= t0) {
            depthSectionList.add(t0);
        }
        // A segment adds tmin or tmax when either lies strictly inside it, then adds its end time
        // when that lies in the window; for example, a segment from 0 to 10 with window [5,15]
        // adds 5 and then 10.
        for (int i : MathUtil.range(1, (raypath.tps.length-1))) {
            double t1 = raypath.tps[i];
            if (tmin > t0 && tmin < t1) {
                depthSectionList.add(tmin);
            }
            if (tmax > t0 && tmax < t1) {
                depthSectionList.add(tmax);
            }
            if (t1 >= tmin && t1 <= tmax) {
                depthSectionList.add(t1);
            }
            t0 = t1;
        }
        double[] depthSections = new double[depthSectionList.size()];
        for (int i : MathUtil.count(depthSectionList.size())) {
            depthSections[i] = depthSectionList.get(i);
        }

        return depthSections;
    }

    @Override
    public boolean isSectionLinear() {
        return true;
    }
}
