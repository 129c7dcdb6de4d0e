package fr.pelnenia.impact.imagerie.ibst.unit.depth;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.imagerie.ibst.unit.AImpactUnit;
import fr.pelnenia.impact.uimodel.EnumUnit;

import java.util.ArrayList;
import java.util.List;

/**
 * CartesianDepthMilimeterUnit
 * <p>
 * Depth unit in millimeters along the Z axis of a ray path.
 * </p>
 *
 */
public class CartesianDepthMilimeterUnit extends AImpactUnit implements ITrueDepthUnit {

    private final RayPath3D raypath;

    public CartesianDepthMilimeterUnit(RayPath3D raypath) {
        super(EnumUnit.MILIMETER);
        this.raypath = raypath;
    }

    @Override
    public double getDisplayed(double time) {
        // Needs at least one point (x, y, z); without a path no depth can be reached, so infinity
        // is returned.
        if (raypath == null || raypath.trajectoires == null || raypath.trajectoires.length < 3) {
            // toutes les distances ne sont pas atteignables !
            return Double.POSITIVE_INFINITY;
        }

        //pour une raie une reflexion
        double z0 = raypath.trajectoires[2];
        // trajectoires holds points packed as x, y, z, so index 3*i+2 is the z of the point
        // reached at time tps[i].
        double t0 = raypath.tps[0];
        // Times before the first point clamp to the starting depth.
        if (time <= t0) {
            return z0;
        } else {
            for (int i : MathUtil.range(1, (raypath.tps.length-1))) {
                double z1 = raypath.trajectoires[3*i+2];
                double t1 = raypath.tps[i];

                // Linear interpolation of z within the first segment whose end time is past the
                // given time.
                if (time < t1) {
                    double factor = ((time - t0) / (t1 - t0));
                    return z0 + factor * (z1 - z0);
                }
                z0 = z1;
                t0 = t1;
            }
            // Times past the last point clamp to the last depth.
            return z0;
        }
    }

    @Override
    public double getRaw(double depth) {
        // Takes only the first crossing; this throws if the list is empty, for example when the
        // path is missing.
        return getRawMultiReflexive(depth).get(0);
    }
    
    /**
     * One depth may be crossed on several segments of a path that goes down and comes back up, so
     * each crossing time is listed in path order.
     */
    @Override
    public List<Double> getRawMultiReflexive(double depth) {
        List<Double> resultList = new ArrayList<>();
        
        double z0 = raypath.trajectoires[2];  // position of the origin (front surface in contact of a probe)
        double t0 = raypath.tps[0];           // sound travel time of the origin (front surface in contact of a probe)
        
        double zmin = z0, tzmin = t0;         // initialize min z position and related sound travel time
        double zmax = z0, tzmax = t0;         // initialize max z position and related sound travel time
    
        for (int i : MathUtil.range(1, (raypath.tps.length-1))) {
            double z1 = raypath.trajectoires[3*i+2];    // z position
            double t1 = raypath.tps[i];                 // sound travel time

            // compute absolute minimum and maximum of trajectory
            if (zmin > z1) {
                zmin = z1;
                tzmin = t1;
            }
            
            if (zmax < z1) {
                zmax = z1;
                tzmax = t1;
            }
            
            // search for possible solution on segment [z0,z1]
            if ((depth == z0) || ((depth > z0) && (depth <= z1)) || ((depth < z0) && (depth >= z1))) {
                double factor = ((depth - z0) / (z1 - z0));
                resultList.add(t0 + factor * (t1 - t0));
            }
            
            // update z0 and t0
            z0 = z1;
            t0 = t1;
        }
        
        // check if potentially solution is out of time trajectoires
        if (depth < zmin)
            resultList.add(tzmin);
        
        if (depth > zmax)
            resultList.add(tzmax);

        return resultList;
    }

    /**
     * Returns breakpoints in time: tmin, every path time inside [tmin, tmax], then tmax, so each
     * interval between them is linear.
     */
    @Override
    public double[] getRawSections(double tmin, double tmax) {
        ArrayList<Double> timeSectionList = new ArrayList<>();

        double t0 = raypath.tps[0];
        if (tmin <= t0) {
            timeSectionList.add(t0);
        }
        for (int i : MathUtil.range(1, (raypath.tps.length-1))) {
            double t1 = raypath.tps[i];
            if (tmin > t0 && tmin < t1) {
                timeSectionList.add(tmin);
            }
            if (tmax > t0 && tmax < t1) {
                timeSectionList.add(tmax);
            }
            if (t1 >= tmin && t1 <= tmax) {
                timeSectionList.add(t1);
            }
            t0 = t1;
        }
        // The list is empty here when the window starts after the path; tmin and tmax are added at
        // the ends when the path does not already reach them.
        if (timeSectionList.isEmpty() || timeSectionList.get(0) > tmin) {
            timeSectionList.add(0, tmin);
        }
        if (timeSectionList.get(timeSectionList.size() - 1) < tmax) {
            timeSectionList.add(tmax);
        }
        double[] depthSections = new double[timeSectionList.size()];
        for (int i : MathUtil.count(timeSectionList.size())) {
            depthSections[i] = timeSectionList.get(i);
        }

        return depthSections;
    }

    @Override
    public boolean isSectionLinear() {
        return true;
    }
}
