/*
 * Computes a depth in millimetres for a time along a 3D ray path, and splits time ranges at the
 * path's vertices. The constructor picks one geometry from the source's cylinder radius. getDepth
 * and getTimeSections then dispatch on that choice to static helpers, which read positions and
 * vertex times from the shared ray path. Depth cannot be turned back into time here.
 */
package fr.pelnenia.civavisu.us.ibst.util.units.algo;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.xtools.geom.g3d.Point3d;

import java.util.ArrayList;
import java.util.List;

public class DepthMmAlgo implements IDepthAlgo {

	private enum EDepthMmType {
		/** Euclidien. */
		CARTESIAN,
		/** Cylindrique avec un point matériel sur la surface de la pièce. */
		EXTERNAL_CYLINDRIC,
		/** Cylindrique avec le source sur l'axe de la pièce. */
		INTERNAL_CYLINDRIC;
	}

	/** Trajet du rayon de l'onde.*/
	private final RayPath3D raypath3d;
	/** Profondeur de référence. */
	private final double depthRef;
	/** Type du calcul à faire. */
	private final EDepthMmType type;

	public DepthMmAlgo(IIBSTSrc src, RayPath3D raypath3d, double depthRef) {
		this.raypath3d = raypath3d;
		// An infinite or NaN radius means flat geometry, and any finite radius selects the
		// external cylindrical case.
		if (!Double.isFinite(src.getGeomCylRadius())) {
			this.type = EDepthMmType.CARTESIAN;
		} else {
			this.type = EDepthMmType.EXTERNAL_CYLINDRIC;
		}
		this.depthRef = depthRef;
	}

	@Override
	public double getDepth(double t) {
		switch (type) {
		case CARTESIAN:
			return computeCartesianDepthMm(raypath3d, t, depthRef);
		case EXTERNAL_CYLINDRIC:
			return computeExternalCylindricDepthMm(raypath3d, t, depthRef);
		case INTERNAL_CYLINDRIC:
			return computeInternalCylindricDepthMm(raypath3d, t, depthRef);
		default:
			return Double.NaN;
		}
	}

	@Override
	public double[] getTimeSections(double tmin, double tmax) {
		switch (type) {
		case CARTESIAN:
			return computeCartesianTimeSections(raypath3d, tmin, tmax, depthRef);
		case EXTERNAL_CYLINDRIC:
			return computeExternalCylindricTimeSections(raypath3d, tmin, tmax, depthRef);
		case INTERNAL_CYLINDRIC:
			return computeInternalCylindricTimeSections(raypath3d, tmin, tmax, depthRef);
		default:
			return new double[0];
		}
	}

	@Override
	public double getTime(double depth) {
		// Depth-to-time inversion is not available, so ADepthUnit.getRaw throws for this
		// algorithm.
		throw new UnsupportedOperationException();
	}

	private static double[] computeCartesianTimeSections(RayPath3D raypath3d, double tmin, double tmax, double depthRef) {
		List<Double> sections = new ArrayList<>();

		// Bounds outside the path are pinned to the first or last segment, and a -1 from either
		// lookup yields an empty array. Sections start at max(tmin, start of the first segment),
		// add each following vertex time and end at tmax. Example: tps = 0,10,20,30, tmin 5 and
		// tmax 25, with segments 0 and 2 found, give 5,10,20,25.
		int segNumStart = tmin < raypath3d.startTime(0) ? 0 : raypath3d.getSegNum(tmin);
		int segNumStop = tmax > raypath3d.endTime(raypath3d.getNbSegments()-1) ? raypath3d.getNbSegments()-1 : raypath3d.getSegNum(tmax);
		if (segNumStart != -1 && segNumStop != -1) {
			double t0 = Math.max(tmin, raypath3d.tps[segNumStart]);
			sections.add(t0);
			for (int i = segNumStart+1; i <= segNumStop+1; i++) {
				double t1 = i == segNumStop+1 ? tmax : raypath3d.tps[i];
				sections.add(t1);
			}
		}

		return sections.stream().mapToDouble(Double::doubleValue).toArray();
	}

	private static double[] computeExternalCylindricTimeSections(RayPath3D raypath3d, double tmin, double tmax, double depthRef) {
		List<Double> sections = new ArrayList<>();

		// Unlike the cartesian case, bounds are not pinned here, so a bound off the path is
		// resolved by getSegNum alone.
		int segNumStart = raypath3d.getSegNum(tmin);
		int segNumStop = raypath3d.getSegNum(tmax);
		if (segNumStart != -1 && segNumStop != -1) {
			double eps0 = Math.max(tmin, raypath3d.tps[segNumStart]);
			sections.add(eps0);
			for (int i = segNumStart+1; i <= segNumStop+1; i++) {
				double eps1 = i == segNumStop+1 ? tmax : raypath3d.tps[i];
				sections.add(eps1);
			}
		}

		return sections.stream().mapToDouble(Double::doubleValue).toArray();
	}

	private static double[] computeInternalCylindricTimeSections(RayPath3D raypath3d, double tmin, double tmax, double depthRef) {
		List<Double> sections = new ArrayList<>();

		int segNumStart = raypath3d.getSegNum(tmin);
		int segNumStop = raypath3d.getSegNum(tmax);
		if (segNumStart != -1 && segNumStop != -1) {
			double eps0 = Math.max(tmin, raypath3d.tps[segNumStart]);
			sections.add(eps0);
			for (int i = segNumStart+1; i <= segNumStop+1; i++) {
				double eps1 = i == segNumStop+1 ? tmax : raypath3d.tps[i];
				sections.add(eps1);
			}
		}

		return sections.stream().mapToDouble(Double::doubleValue).toArray();
	}

	private static double computeCartesianDepthMm(RayPath3D raypath3d, double t, double depthRef) {
		if (raypath3d == null) { return Double.NaN; }
		Point3d pt = raypath3d.getPosition(t);
		if (pt == null) { return Double.NaN; }
		// Offset along z from the reference plane, positive above depthRef.
		return pt.getZ() - depthRef;
	}

	private static double computeExternalCylindricDepthMm(RayPath3D raypath3d, double t, double depthRef) {
		if (raypath3d == null) { return Double.NaN; }
		Point3d pt = raypath3d.getPosition(t);
		if (pt == null) { return Double.NaN; }
		// depthRef acts as the outer radius, and depth is measured inward from it in the x-z plane
		// around the y axis. Example: depthRef 50 and a point at x=30, z=40 give 50 - 50 = 0.
		return depthRef - Math.hypot(pt.getX(), pt.getZ());
	}

	private static double computeInternalCylindricDepthMm(RayPath3D raypath3d, double t, double depthRef) {
		if (raypath3d == null) { return Double.NaN; }
		Point3d pt = raypath3d.getPosition(t);
		if (pt == null) { return Double.NaN; }
		// Distance from the axis beyond depthRef, the outward counterpart of the external case.
		return Math.hypot(pt.getX(), pt.getZ()) - depthRef;
	}

	@Override
	public boolean isSectionLinear() {
		// Only z offsets are reported linear within a section, since hypot(x, z) generally curves
		// along a straight segment.
		return this.type == EDepthMmType.CARTESIAN;
	}

}
