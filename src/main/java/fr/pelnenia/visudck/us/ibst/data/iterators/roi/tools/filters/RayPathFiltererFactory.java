/*
 * Chooses a ray-path filterer for the axis being filtered: Cartesian axes give two axis-normal
 * planes with inward-facing normals, radius gives a filterer on squared bounds, and theta gives
 * two planes through the origin. Any other axis returns null, so callers must handle a missing
 * filterer.
 */
package fr.pelnenia.visudck.us.ibst.data.iterators.roi.tools.filters;

import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.civavisu.us.ibst.data.axis.EIbstAxis;
import fr.pelnenia.math.geom3d.Direction3D;
import fr.pelnenia.math.geom3d.Plan3D;
import fr.pelnenia.math.geom3d.Point3D;
import fr.pelnenia.xtools.geom.g1d.Interval;

public class RayPathFiltererFactory {

	public static IRayPathFilterer build(final IIBSTSrc ibst,final EIbstAxis filteredAxis, final Interval filter){
	
		switch (filteredAxis) {
		case xSpecimen:		case ySpecimen:		case zSpecimen:
			return buildXYZFilterer(ibst, filteredAxis, filter);
		case rSpecimen:
			return buildRFilterer(ibst, filter);
		case thetaSpecimen:
			return buildThetaFilterer(ibst, filter);
		default:
			return null;
		}
	}

	private static IRayPathFilterer buildXYZFilterer(final IIBSTSrc ibst,final EIbstAxis filteredAxis, final Interval filter) {
		double minVal = filter.getMin();
		double maxVal = filter.getMax();
		
		Plan3D planMin = null;
		Plan3D planMax = null;
		
		// For x in [2,5], plane x=2 gets normal +x and plane x=5 gets normal -x, so points with 2
		// <= x <= 5 lie on the normal side of both, which is the side RayPathFilterer keeps.
		if (filteredAxis == EIbstAxis.xSpecimen){		
			planMin = new Plan3D(new Point3D(minVal, 0, 0), Direction3D.DX);
			planMax = new Plan3D(new Point3D(maxVal, 0, 0), Direction3D.DX.inv());
		} else if (filteredAxis == EIbstAxis.ySpecimen){
			planMin = new Plan3D(new Point3D(0, minVal, 0), Direction3D.DY);
			planMax = new Plan3D(new Point3D(0, maxVal, 0), Direction3D.DY.inv());
		} else if (filteredAxis == EIbstAxis.zSpecimen){
			planMin = new Plan3D(new Point3D(0, 0, minVal), Direction3D.DZ);
			planMax = new Plan3D(new Point3D(0, 0, maxVal), Direction3D.DZ.inv());
		}
			
		return new RayPathFilterer(ibst, planMin, planMax);
	}
	

	private static IRayPathFilterer buildThetaFilterer(final IIBSTSrc ibst,final Interval filter) {
		final double thetaMin = filter.getMin();
		final double thetaMax = filter.getMax();
		
		// A reversed angle interval is rejected with IllegalStateException.
		if (thetaMin>thetaMax){
			throw new IllegalStateException();
		}
		
		Plan3D planMin = null; 
		Plan3D planMax = null; 
		
		// Normals lie in the x-z plane at angle theta from the x axis, so theta 0 gives (1,0,0)
		// and pi/2 gives (0,0,1).
		Direction3D normPlanMin = new Direction3D(Math.cos(thetaMin), 0.0, Math.sin(thetaMin));
		Direction3D normPlanMax = new Direction3D(Math.cos(thetaMax), 0.0, Math.sin(thetaMax));
	
		planMin = new Plan3D(Point3D.ORIGINE, normPlanMin);
		planMax = new Plan3D(Point3D.ORIGINE, normPlanMax);
		
		return new RayPathThetaFilterer(ibst, planMin, planMax, thetaMin, thetaMax);
	}
	
	
	/**
	 * The radius filterer works on squared bounds.
	 */
	private static IRayPathFilterer buildRFilterer(final IIBSTSrc ibst,final Interval filter) {
		// Radius bounds 2 and 3 become 4 and 9; a negative bound such as -2 also becomes 4.
		return new RayPathRFilterer(ibst, filter.getMin() * filter.getMin(), filter.getMax()*filter.getMax());
	}
}
