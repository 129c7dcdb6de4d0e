package fr.pelnenia.impact.presenter.tools.navigation.converter;

import fr.pelnenia.impact.core.RaypathContainer;
import fr.pelnenia.impact.core.utils.SecondDegreResolver;

/**
 * Converter from a ToF to a depth value according to the central raypath.
 */
public class TimeToTrueDepthConverter extends ATimeToSoundpathConverter {
	
	private final RaypathContainer.Raypath raypath;
	
	// reference depth 
	private final double depthRef;
	// depth for wedge (only in rectiligne geometry)
	private final double wedgeDepth;
	
	/**
	 * @param raypath the raypath used for the conversion
	 * @param inputSegment the segment on the raypath to be considere for input signal.
	 * @param depthRef position of reference surface (goal is to have depthRef - z)
	 */
	public TimeToTrueDepthConverter(RaypathContainer.Raypath raypath, int inputSegment, double depthRef) {
		// A depthRef of 0 selects plane formulas, while a non-zero value is treated as a cylinder
		// radius. convertReverse, however, only tests for a value > 0.
		this.raypath = raypath;
		this.depthRef = depthRef;
		if (inputSegment > 0) {
			// only for plane geometry
			this.wedgeDepth = raypath.getZ(inputSegment) - raypath.getZ(inputSegment-1);
		}
		else {
			this.wedgeDepth = 0;
		}
	}

	@Override
	public Double convertForward(Double time) {
		if (this.depthRef == 0) {
			return computeDepthPlane(this.raypath, time, depthRef);
		}
		else {
			return computeDepthCylinder(this.raypath, time, this.depthRef);
		}
	}

	@Override
	public Double convertReverse(Double trueDepth) {
		
		// The cylinder reverse returns an absolute time, as convertForward takes.
		if (this.depthRef > 0) {
			return computeTimeCylinder(this.raypath, trueDepth, this.depthRef);
		}
		
		// only for plane geometry
		trueDepth = trueDepth + wedgeDepth;
		// A negative depth extrapolates along the first segment using its z slope. A segment with
		// dz 0 divides by zero.
		if (trueDepth < 0) {
			double dz = this.raypath.getZ(1) - this.raypath.getZ(0);
			double dt = this.raypath.getTime(1) - this.raypath.getTime(0);
			double length = dz;
			return this.raypath.getTime(0) + trueDepth * (dt/length);
		}
		else {
			// This loop reads point i+1, so it stops before the last index and falls back to the
			// last point's time.
			for (int i=0 ; i< this.raypath.getPointCount()-1 ; i++) {
				double dz = this.raypath.getZ(i+1) - this.raypath.getZ(i);
				double length = dz;
				if (length < trueDepth) {
					// remaining trueDepth goes beyond the current segment
					trueDepth -= length;
				}
				else {
					// the current segment is the one containing the requested trueDepth (at least partialy)
					double dt = this.raypath.getTime(i+1) - this.raypath.getTime(i);
					double ratio = trueDepth/length;
					return this.raypath.getTime(i)+( ratio * dt );
				}
			}
		}
		return this.raypath.getTime(this.raypath.getPointCount()-1);
	}
	
	private static double computeTimeCylinder(RaypathContainer.Raypath raypath, double trueDepth, double depthRef) {
		int pointCount = raypath.getPointCount();
		// The input segment is the second one when there are more than 2 points, otherwise the
		// first.
		int inputIndex = pointCount>2 ? 1 : 0;

		double t1 = raypath.getTime(inputIndex);
		double x1 = raypath.getX(inputIndex);
		double z1 = depthRef-raypath.getZ(inputIndex);
		double x2 = raypath.getX(inputIndex+1);
		double z2 = depthRef-raypath.getZ(inputIndex+1);
		double t2 = raypath.getTime(inputIndex+1);

		// Fits the line z = a*x + b through the input segment in radius-centred coordinates. A
		// vertical segment (x2 == x1) gives infinite a.
		double a = (z2-z1)/(x2-x1);
		double b = z1-a*x1;

		double r = depthRef-trueDepth;

		// Intersects that line with the circle of radius depthRef - trueDepth, keeping the smaller
		// x root.
		SecondDegreResolver resolver = new SecondDegreResolver(a*a+1, 2*a*b, b*b-r*r);
		
		double x = resolver.getX1()<resolver.getX2() ? resolver.getX1() : resolver.getX2();
		double z = a*x+b;
		
		double ratio = Math.hypot(x-x1, z-z1) / Math.hypot(x2-x1,z2-z1);
		
		double time = t1 + ratio * (t2-t1);
		
		return time;
	}

	private static double computeDepthPlane(RaypathContainer.Raypath raypath, double t, double depthRef) {
		if (raypath == null) {
			return Double.NaN;
		}
		// Times before the first point clamp to the first point, and times after the last point
		// clamp to the last point. Results are z - depthRef.
		if (t <= raypath.getTime(0)) {
			return raypath.getZ(0)-depthRef;
		}
		for (int segIndex = 0 ; segIndex < raypath.getPointCount()-1 ; segIndex++) {
			double t1 = raypath.getTime(segIndex);
			double t2 = raypath.getTime(segIndex+1);
			if (t <= t2) {
				double z1 = raypath.getZ(segIndex);
				double z2 = raypath.getZ(segIndex+1);
				double r = (t-t1)/(t2-t1);
				return z1 + (r * (z2-z1)) - depthRef;
			}
		}
		return raypath.getZ(raypath.getPointCount()-1)-depthRef;
	}

	private static double computeDepthCylinder(RaypathContainer.Raypath raypath, double t, double depthRef) {
		if (raypath == null) {
			return Double.NaN;
		}
		if (t <= raypath.getTime(0)) {
			// The depth is depthRef minus the distance to the axis at (0, depthRef). Example:
			// depthRef 100, point (0, 30) gives 30.
			return depthRef-Math.hypot(raypath.getX(0), depthRef-raypath.getZ(0));
		}
		for (int segIndex = 0 ; segIndex < raypath.getPointCount()-1 ; segIndex++) {
			double t1 = raypath.getTime(segIndex);
			double t2 = raypath.getTime(segIndex+1);
			if (t <= t2) {
				double x1 = raypath.getX(segIndex);
				double z1 = raypath.getZ(segIndex);
				double x2 = raypath.getX(segIndex+1);
				double z2 = raypath.getZ(segIndex+1);
				double r = (t-t1)/(t2-t1);
				double x = x1 + (r * (x2-x1));
				double z = z1 + (r * (z2-z1));
				return depthRef-Math.hypot(x, depthRef-z);
			}
		}
		return depthRef - Math.hypot(raypath.getX(raypath.getPointCount()-1), depthRef-raypath.getZ(raypath.getPointCount()-1));
	}
}
