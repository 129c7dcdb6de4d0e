/*
 * Measures depth as cumulative length along a 3D ray path, interpolated linearly in time within
 * each segment, and can invert that length back to time. Vertex times come from tps, and
 * coordinates come from trajectoires as x, y, z triplets per vertex. The constructor stores the
 * length reached at the source's input vertex as the zero point. When that vertex index is not
 * below the segment count, every query returns NaN or an empty array.
 */
package fr.pelnenia.civavisu.us.ibst.util.units.algo;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.xtools.geom.g3d.Point3d;

import java.util.ArrayList;
import java.util.List;

public class DepthMmOnTrajAlgo implements IDepthAlgo {

	//Trajet du rayon de l'onde.
	private final RayPath3D raypath3d;
	//Profondeur de référence, mesurée au segment d'entrée de la source.
	private final double depthRef;
	//true si l'algo peut être calculé, cad si le segment d'entrée de la source < nombre de segments
	private final boolean isValid;

	public DepthMmOnTrajAlgo(IIBSTSrc src, RayPath3D raypath3d) {
		this.raypath3d = raypath3d;
		int input = src.getNumInputSegment();
		this.isValid = input < raypath3d.getNbSegments();
		// The reference is the absolute length at the input vertex, computed with a zero
		// reference.
		this.depthRef = isValid ? computeDepthMmOnTraj(this.raypath3d, raypath3d.tps[input], 0) : 0 ;
	}

	@Override
	public double getDepth(double t) {
		return isValid ? computeDepthMmOnTraj(raypath3d, t, depthRef) : Double.NaN;
	}

	@Override
	public double[] getTimeSections(double tmin, double tmax) {
		return isValid ? computeDepthMmOnTrajSections(raypath3d, tmin, tmax, depthRef) : new double[0];
	}

	@Override
	public double getTime(double depth) {
		return isValid ? computeTime(raypath3d, depth, depthRef) : Double.NaN;
	}

	private static double computeDepthMmOnTraj(RayPath3D raypath3d, double t, double depthRef) {
		// Fewer than two vertices, or a time outside the path, yields NaN.
		if (raypath3d.tps == null || raypath3d.tps.length < 2) { return Double.NaN; }
		if (t < raypath3d.tps[0]) { return Double.NaN; }
		if (t > raypath3d.tps[raypath3d.tps.length-1]) { return Double.NaN; }

		//Longueur cumulée le long du trajet jusqu'au temps t
		double depth = 0d;
		double t0 = raypath3d.tps[0];
		Point3d p0 = new Point3d(raypath3d.trajectoires[0], raypath3d.trajectoires[1], raypath3d.trajectoires[2]);
		for (int i = 1; i < raypath3d.tps.length; i++) {
			double t1 = raypath3d.tps[i];
			Point3d p1 = new Point3d(raypath3d.trajectoires[3*i], raypath3d.trajectoires[3*i+1], raypath3d.trajectoires[3*i+2]);
			// Within the segment holding t, only the elapsed fraction of its length is added, and
			// a zero-duration segment adds nothing. Example: vertices (0,0,0), (3,4,0), (3,4,10)
			// at times 0, 1, 2 with t=1.5 give 5 + 10*0.5 = 10.
			if (t1 >= t) {
				double dt = t1 - t0;
				if (dt > 0d) {
					depth += p1.distance(p0) * (t - t0) / dt;
				}
				break;
			}
			depth += p1.distance(p0);
			p0 = p1;
			t0 = t1;
		}
		return depth - depthRef;
	}

	private static double[] computeDepthMmOnTrajSections(RayPath3D raypath3d, double tmin, double tmax, double depthRef) {
		List<Double> sections = new ArrayList<>();
		if (raypath3d.tps == null || raypath3d.tps.length < 2) { return new double[0]; }

		// If either bound precedes the path start, tmin is moved to the first vertex time, and
		// tmax is capped at the last vertex time.
		if (tmin < raypath3d.tps[0] || tmax < raypath3d.tps[0]) { tmin = raypath3d.tps[0]; }
		if (tmax > raypath3d.tps[raypath3d.tps.length-1]) { tmax = raypath3d.tps[raypath3d.tps.length-1]; }

		double t0 = raypath3d.tps[0];
		int last = 1;
		// The list opens with tmin, and the next loop resumes from the first vertex strictly after
		// it.
		if (t0 <= tmin) {
			for (int i = 1; i < raypath3d.tps.length; i++) {
				double t1 = raypath3d.tps[i];
				if (t1 > tmin) {
					sections.add(tmin);
					last=i;
					break;
				}
			}
		}

		// Adds each later vertex time up to tmax, and closes with tmax once a vertex exceeds it.
		// Example: times 0,10,20,30 with tmin 5 and tmax 25 give 5,10,20,25. When tmax equals the
		// last vertex time, no extra tmax is appended.
		for (int i = last; i < raypath3d.tps.length; i++) {
			double t1 = raypath3d.tps[i];
			if (t1 > tmax) {
				sections.add(tmax);
				break;
			} else {
				sections.add(t1);
			}
		}

		return sections.stream().mapToDouble(Double::doubleValue).toArray();
	}

	private static double computeTime(RayPath3D raypath3d, double depth, double depthRef ) {
		if (raypath3d.tps == null || raypath3d.tps.length < 2 || Double.isNaN(depth)) { return Double.NaN; }

		// Turns the requested depth back into absolute path length before walking the segments.
		depth += depthRef;

		//Recherche du temps correspondant à la longueur parcourue
		double t = Double.NaN;
		double currentDepth = 0d;
		double t0 = raypath3d.tps[0];
		Point3d p0 = new Point3d(raypath3d.trajectoires[0], raypath3d.trajectoires[1], raypath3d.trajectoires[2]);
		for (int i = 1; i < raypath3d.tps.length; i++) {
			double t1 = raypath3d.tps[i];
			Point3d p1 = new Point3d(raypath3d.trajectoires[3*i], raypath3d.trajectoires[3*i+1], raypath3d.trajectoires[3*i+2]);
			double distP0P1 = p1.distance(p0);
			// Stops at the first segment whose end lies beyond the target length and interpolates
			// its time, and a zero-length segment returns its start time. Example on the path
			// above: depth 10 gives t = 1 + 1*5/10 = 1.5.
			if (depth < currentDepth + distP0P1) {
				if (Double.compare(distP0P1, 0d) == 0) {
					t = t0;
				} else {
					t = t0 + (t1 - t0)*(depth - currentDepth)/distP0P1;
				}
				break;
			}
			currentDepth+= distP0P1;
			p0 = p1;
			t0 = t1;
		}
		// Stays NaN when the target length is at or beyond the total path length.
		return t;
	}

	@Override
	public boolean isSectionLinear() {
		// Length grows linearly with time inside each segment, so every section is linear.
		return true;
	}

}
