package fr.pelnenia.impact.imagerie.ibst.unit.depth;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.core.utils.SecondDegreResolver;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.imagerie.algo.common.UVGateAlgo;
import fr.pelnenia.impact.imagerie.ibst.unit.AImpactUnit;
import fr.pelnenia.impact.uimodel.EnumUnit;

import java.util.ArrayList;
import java.util.List;

/**
 * CylinderDepthMilimeterUnit
 * <p>
 * Depth unit in millimeters measured radially in a cylinder of given radius.
 * </p>
 *
 */
public class CylinderDepthMilimeterUnit extends AImpactUnit implements ITrueDepthUnit {

    private final RayPath3D raypath;
    private final double radius;

    public CylinderDepthMilimeterUnit(RayPath3D raypath, double radius) {
        super(EnumUnit.MILIMETER);
        this.raypath = raypath;
        this.radius = radius;
    }

    @Override
    public double getDisplayed(double time) {
        return UVGateAlgo.computeCylindricalDepth(raypath, time, radius);
    }

    @Override
    public double getRaw(double depth) {
        return UVGateAlgo.computeCylindricalTime(raypath, depth, radius);
    }
    
    @Override
    public List<Double> getRawMultiReflexive(double depth) {
        List<Double> resultList = new ArrayList<>();
        // The depth is taken as the radius offset from the cylinder radius, so the target is a
        // circle of radius + depth in the x-z plane.
        double r = radius + depth;  // we want intersection of trajectoires with cylinder of radius r = radius + depth
        
        double x0 = raypath.trajectoires[0];                    // x position of the origin (front surface in contact of a probe)
        // z is moved by the radius so that points are measured from the cylinder axis.
        double z0 = raypath.trajectoires[2] - radius;           // z position of the origin (front surface in contact of a probe)
        double r0 = Math.hypot(x0, z0);                         // distance of trajectoires from cylinder axis
        double t0 = raypath.tps[0];                             // sound travel time of the origin (front surface in contact of a probe)
        
        double rmin = r0, trmin = t0;                           // initialize min radial distance and related sound travel time
        double rmax = r0, trmax = t0;                           // initialize max radial distance and related sound travel time
            
        for (int i : MathUtil.range(1, (raypath.tps.length-1))) {
            double x1 = raypath.trajectoires[3*i];              // x position
            double z1 = raypath.trajectoires[3*i+2] - radius;   // z position
            double r1 = Math.hypot(x1, z1);                     // distance of trajectoires from cylinder axis
            double t1 = raypath.tps[i];                         // travel time
            
            // compute absolute minimum and maximum of trajectory
            if (rmin > r1) {
                rmin = r1;
                trmin = t1;
            }
            
            if (rmax < r1) {
                rmax = r1;
                trmax = t1;
            }
            
            double dx = x1 - x0;
            double dz = z1 - z0;
            
            // intersection with cylinder consists to solve equation
            // t^2 * ( dx^2 + dz^2 )  +  t * 2 * ( x0 * dx + z0 * dz )  +  ( x0^2 + z0^2 - r^2 ) = 0
            SecondDegreResolver sdr = new SecondDegreResolver((dx*dx + dz*dz), (x0*dx + z0*dz), (x0*x0 + z0*z0 - r*r));
            if (sdr.getCountOfRealSolution() == 1) {
                double factor = sdr.getX1();
                // Only roots in [0, 1] lie on the current segment and are turned into a time by
                // linear interpolation.
                if ((factor >= 0) && (factor <= 1))
                    resultList.add(t0 + factor * (t1 - t0));
            }
            else if (sdr.getCountOfRealSolution() == 2) {
                double factor1 = sdr.getX1();   // solution1
                if ((factor1 >= 0) && (factor1 <= 1))
                    resultList.add(t0 + factor1 * (t1 - t0));
                
                double factor2 = sdr.getX2();   // solution2
                if ((factor2 >= 0) && (factor2 <= 1))
                    resultList.add(t0 + factor2 * (t1 - t0));
            }
            
            // update x0, z0 and t0
            x0 = x1;
            z0 = z1;
            t0 = t1;
        }
        
        // check if potentially solution is out of time trajectoires
        if (r < rmin)
            resultList.add(trmin);
        
        if (r > rmax)
            resultList.add(trmax);
        
        return resultList;
    }

    /**
     * Unlike the Cartesian version, tmin and tmax are not added at the ends when no path time lies
     * outside them.
     */
    @Override
    public double[] getRawSections(double tmin, double tmax) {
        ArrayList<Double> depthSectionList = new ArrayList<>();

        double t0 = raypath.tps[0];
        if (tmin <= t0) {
            depthSectionList.add(t0);
        }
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
        // Radial depth is not linear in time inside a segment, so the sections are not linear
        // either.
        return false;
    }
}
