package fr.pelnenia.impact.util;

import fr.pelnenia.impact.core.RaypathContainer;
import fr.pelnenia.impact.core.RaypathContainer.Raypath;
import fr.pelnenia.impact.core.utils.QuarticResolver;
import fr.pelnenia.impact.core.utils.SecondDegreResolver;
import fr.pelnenia.impact.core.utils.maths.MathUtil;

/**
 * Class providing supports for tools around raypaths
 *
 *
 */
public final class NativeRaypathTools {

	/**
	 * tolerance used when comparing computed values
	 */
	public static final double EPSILON = .000001;

	/**
	 * length used when extending raypaths
	 */
	public static final int MAX_LENGTH = 100000;

	/**
	 * Compute the time corresponding to the height
	 * 
	 * @param raypath
	 *            the raypath containing points
	 * @param depth
	 *            the height from which time in needed
	 * @return the one way time to reach the height along the listening point
	 */
	public static double computeCartesianTime(Raypath raypath, double depth) {
		// Depth is searched with z increasing along the raypath: a segment matches only when z0 <=
		// depth <= z1, so a segment whose z decreases never matches and the search falls through
		// to the last time.
		double time;

		// geometry is above the first point
		if (depth < raypath.getZ(0)) {
			time = raypath.getTime(0);

		} else {

			for (int ii : MathUtil.count(raypath.getPointCount() - 1)) {

				double z0 = raypath.getZ(ii);
				double z1 = raypath.getZ(ii + 1);

				if (depth >= z0 && depth <= z1) {
					double t0 = raypath.getTime(ii);
					double t1 = raypath.getTime(ii + 1);

					// When z0 == z1 and depth equals both, this divides zero by zero and returns
					// NaN.
					double r = (depth - z0) / (z1 - z0);

					return t0 + r * (t1 - t0);
				}

			}

			// geometry is under the last point
			time = raypath.getTime(raypath.getPointCount() - 1);
		}
		return time;
	}

	/**
	 * Compute the time corresponding to the height
	 * 
	 * @param raypath
	 *            the raypath containing points
	 * @param depth
	 *            the height from which time in needed
	 * @return the one way time to reach the height along the listening point
	 */
	public static double computeCartesianTime(double[] raypath, double depth) {
		double time;

		// geometry is above the first point
		if (depth < startZ(raypath, 0)) {
			time = startTime(raypath);

		} else {

			// Same lookup as the Raypath version but on the flat 4-doubles-per-point layout.
			for (int ii : MathUtil.count(getNbSegments(raypath))) {

				double z0 = startZ(raypath, ii);
				double z1 = endZ(raypath, ii);

				if (depth >= z0 && depth <= z1) {
					double t0 = startTime(raypath, ii);
					double t1 = endTime(raypath, ii);

					double r = (depth - z0) / (z1 - z0);

					return t0 + r * (t1 - t0);
				}

			}

			// geometry is under the last point
			time = endTime(raypath);
		}
		return time;
	}

	/**
	 *
	 * @param raypath
	 *            time-based
	 * @param time
	 *            the time
	 * @return the depth of the raypath at given time
	 */
	public static double computeCartesianDepth(Raypath raypath, double time) {
		double depth;
		// Times outside the raypath clamp to the first or last depth; inside, the first segment
		// with t1 <= time <= t2 is interpolated, so times are assumed nondecreasing.
		if (time < raypath.getTime(0)) {
			depth = raypath.getZ(0);
		} else if (time > raypath.getTime(raypath.getPointCount() - 1)) {
			depth = raypath.getZ(raypath.getPointCount() - 1);
		} else {
			for (int ii : MathUtil.count(raypath.getPointCount() - 1)) {
				double t1 = raypath.getTime(ii);
				double t2 = raypath.getTime(ii + 1);

				if (time >= t1 && time <= t2) {
					double z1 = raypath.getZ(ii);
					double z2 = raypath.getZ(ii + 1);

					// return linearly first approximation of depth
					double r = (time - t1) / (t2 - t1);
					return z1 + r * (z2 - z1);
				}
			}
			// Reached only if no segment brackets a time already known to lie within the first and
			// last times, e.g. when times are not ordered.
			throw new UnsupportedOperationException();
		}
		return depth;
	}

	/**
	 *
	 * @param raypath
	 *            time-based
	 * @param time
	 *            the time
	 * @return the depth of the raypath at given time
	 */
	public static double computeCartesianDepth(double[] raypath, double time) {
		double depth;
		if (time < startTime(raypath)) {
			depth = startZ(raypath, 0);
		} else if (time > endTime(raypath)) {
			// With fewer than 2 points getNbSegments is 0 and this index becomes -1, which reads
			// out of bounds.
			depth = endZ(raypath, getNbSegments(raypath) - 1);
		} else {
			for (int ii : MathUtil.count(getNbSegments(raypath))) {
				double t1 = startTime(raypath, ii);
				double t2 = endTime(raypath, ii);

				if (time >= t1 && time <= t2) {
					double z1 = startZ(raypath, ii);
					double z2 = endZ(raypath, ii);

					// return linearly first approximation of depth
					double r = (time - t1) / (t2 - t1);
					return z1 + r * (z2 - z1);
				}
			}
			throw new UnsupportedOperationException();
		}
		return depth;
	}

	/**
	 * Uses the second point onward as entry segment when there are more than 2 points. The segment
	 * is treated as the line z = a*x + b in the x-z plane and intersected with the circle of
	 * radius (radius - depth) about the origin; the smaller root is kept.
	 */
	public static double computeCylindricalTime2(double[] raypath, double depth, double radius) {

		// get the index of the entering point
		int nbPoints = raypath.length / 4;
		int inputSegment;
		// 1 shoot = 1 segment
		if (nbPoints <= 2) {
			inputSegment = 0;
		}
		// 1 shoot = 2 segments
		else {
			inputSegment = 1;
		}
		double t0 = NativeRaypathTools.startTime(raypath, inputSegment);
		double t1 = NativeRaypathTools.startTime(raypath, inputSegment + 1);

		double[] s0 = getPosition(raypath, t0);
		double[] s1 = getPosition(raypath, t1);

		// A vertical segment (equal x) gives an infinite slope here.
		double a = (s1[2] - s0[2]) / (s1[0] - s0[0]);
		double b = s0[2] - a * s0[0];

		// solve
		SecondDegreResolver resolver = new SecondDegreResolver(//
				a * a + 1, //
				2 * a * b, //
				b * b - (radius - depth) * (radius - depth));
		double r = resolver.getX1() < resolver.getX2() //
				? resolver.getX1() //
				: resolver.getX2();

		// compute real coordinates
		double z = a * r + b;

		// compute approximate time
		double l1 = Math.hypot(r - s0[0], z - s0[2]);
		double l2 = Math.hypot(s1[0] - s0[0], s1[2] - s0[2]);
		r = l1 / l2;
		double t = t0 + r * (t1 - t0);

		return t;
	}

	/**
	 * Walks segments in order and returns the time of the first crossing with the circle of radius
	 * (radius - depth) centred on the origin, parameterised as P = P0 + r*(P1 - P0) with r in [0,
	 * 1]. Without a crossing, keeps the time of the segment point whose depth is closest to the
	 * target.
	 */
	public static double computeCylindricalTime(double[] raypath, double depth, double radius) {

		double stepMin = Double.POSITIVE_INFINITY;
		double time = 0;
		for (int ii : MathUtil.count(getNbSegments(raypath))) {
			// segment shift reference
			double x0 = startX(raypath, ii);
			double z0 = startZ(raypath, ii);
			double x1 = endX(raypath, ii);
			double z1 = endZ(raypath, ii);
			double t0 = startTime(raypath, ii);
			double t1 = endTime(raypath, ii);

			// compute a, b
			double a = x1 - x0;
			double b = z1 - z0;
			// solve
			SecondDegreResolver solver = new SecondDegreResolver(//
					a * a + b * b, //
					2 * (a * x0 + b * z0), //
					x0 * x0 + z0 * z0 - (radius - depth) * (radius - depth));
			double r;
			// intersection found

			if (solver.getCountOfRealSolution() > 0) {

				if (solver.getCountOfRealSolution() == 1) {
					r = solver.getX1();
				} else if (solver.getCountOfRealSolution() == 2) {
					double r0 = solver.getX1();
					double r1 = solver.getX2();
					// The smaller parameter is the first crossing along the segment direction; if
					// it lies outside [0, 1] the segment is skipped even when the larger root
					// would lie inside.
					r = Math.min(r0, r1);
				} else {
					throw new UnsupportedOperationException();
				}

				if (r >= 0 && r <= 1) {
					// linear approximation
					time = t0 + r * (t1 - t0);
					break;
				}
			}
			// depth does not intersect segment
			else {
				// take point the closest to the segment
				// by projecting the origin on the line along the segment
				r = -(a * x0 + b * z0) / (a * a + b * b);
				// depth < point 0
				double step;
				double t;
				if (r <= 0) {
					// The end-point cases measure distance from (0, radius) while the interior
					// case measures from the origin, so the two kinds of step are not on the same
					// reference.
					step = radius - Math.hypot(x0, z0 - radius);
					t = t0;
				}
				// depth > point 1
				else if (r >= 1) {
					step = radius - Math.hypot(x1, z1 - radius);
					t = t1;
				} else {
					double x = a * r + x0;
					double z = b * r + z0;
					step = radius - Math.hypot(x, z);
					t = t0 + r * (t1 - t0);
				}

				// check distance between running step and target
				if (Math.abs(step - depth) < Math.abs(stepMin - depth)) {
					stepMin = step;
					time = t;
				}
			}
		}
		return time;
	}

	/**
	 * @param raypath
	 *            time-based
	 * @param time
	 *            the time
	 * @param radius
	 *            the radius depending to the focalisation
	 * @return the depth of the raypath at given time
	 */
	public static double computeCylindricalDepth(double[] raypath, double time, double radius) {
		// Depth is radius minus the distance from the origin in the x-z plane, so a point at
		// distance radius has depth 0.
		double depth;

		double x0 = raypath[0];
		double z0 = raypath[2];
		double t0 = raypath[3];
		// above the diffraction point
		if (time <= t0) {
			depth = radius - Math.hypot(x0, z0);
		} else {
			// Iterates points 1 to nbSegments, so every point is used as a segment end and times
			// past the last point return that point's depth.
			for (int i : MathUtil.range(1, getNbSegments(raypath))) {

				double x1 = raypath[4 * i];
				double z1 = raypath[4 * i + 2];
				double t1 = raypath[4 * i + 3];

				// the time lies on this segment
				if (time <= t1) {
					// Times are assumed nondecreasing; equal t0 and t1 give NaN here.
					double r = (time - t0) / (t1 - t0);
					double x = x0 + r * (x1 - x0);
					double z = z0 + r * (z1 - z0);
					return radius - Math.hypot(x, z);
				} else {
					x0 = x1;
					z0 = z1;
					t0 = t1;
				}
			}

			// bottom of the raypath
			depth = radius - Math.hypot(x0, z0);
		}

		return depth;
	}

	/**
	 * A flat raypath stores 4 doubles per point as x, y, z, time; n points give n - 1 segments.
	 * Fewer than 2 points, or null, gives 0 segments. A trailing partial group (length not a
	 * multiple of 4) is ignored.
	 */
	public static int getNbSegments(double[] raypath) {
		if (raypath == null || raypath.length / 4 < 2) {
			return 0;
		} else {
			return raypath.length / 4 - 1;
		}
	}

	/**
	 * Segment numSeg runs from point numSeg to point numSeg + 1, so the end accessors read 4 slots
	 * later; for example segment 1 starts at index 4 and its end time is at index 11.
	 */
	public static double startTime(double[] raypath, int numSeg) {
		return raypath[4 * numSeg + 3];
	}

	public static double endTime(double[] raypath, int numSeg) {
		return raypath[4 * numSeg + 7];
	}

	public static double startX(double[] raypath, int numSeg) {
		return raypath[4 * numSeg];
	}

	public static double endX(double[] raypath, int numSeg) {
		return raypath[4 * numSeg + 4];
	}

	public static double startY(double[] raypath, int numSeg) {
		return raypath[4 * numSeg + 1];
	}

	public static double endY(double[] raypath, int numSeg) {
		return raypath[4 * numSeg + 5];
	}

	public static double startZ(double[] raypath, int numSeg) {
		return raypath[4 * numSeg + 2];
	}

	public static double endZ(double[] raypath, int numSeg) {
		return raypath[4 * numSeg + 6];
	}

	/**
	 * Returns NaN for a null or empty array, so comparisons against it are all false and callers
	 * fall through to their later branches.
	 */
	public static double startTime(double[] raypath) {
		double res;
		if (raypath != null && raypath.length > 0) {
			res = raypath[3];
		} else {
			res = Double.NaN;
		}
		return res;
	}

	/**
	 * Reads the last slot of the array, which is the time of the last point only when the length
	 * is a multiple of 4.
	 */
	public static double endTime(double[] raypath) {
		double res;
		if (raypath != null && raypath.length > 0) {
			res = raypath[raypath.length - 1];
		} else {
			res = Double.NaN;
		}
		return res;
	}

	public static double[] getEndPoints(double[] raypath, int numSeg) {
		double[] points = new double[3];
		points[0] = endX(raypath, numSeg);
		points[1] = endY(raypath, numSeg);
		points[2] = endZ(raypath, numSeg);
		return points;
	}

	public static double[] getStartPoints(double[] raypath, int numSeg) {
		double[] points = new double[3];
		points[0] = startX(raypath, numSeg);
		points[1] = startY(raypath, numSeg);
		points[2] = startZ(raypath, numSeg);
		return points;
	}

	/**
	 * points holds 3 doubles per shot (x, y, z); shot 2 reads indices 6 to 8.
	 */
	public static double[] extractPoints(double[] points, int shot) {
		if (points.length == 0) {
			return null;
		}
		double[] newPoints = new double[3];
		newPoints[0] = points[shot * 3];
		newPoints[1] = points[shot * 3 + 1];
		newPoints[2] = points[shot * 3 + 2];
		return newPoints;
	}

	public static double[] getSegments(double[] raypath, int numSeg) {
		double[] segments = new double[6];
		segments[0] = NativeRaypathTools.startX(raypath, numSeg);
		segments[1] = NativeRaypathTools.startY(raypath, numSeg);
		segments[2] = NativeRaypathTools.startZ(raypath, numSeg);
		segments[3] = NativeRaypathTools.endX(raypath, numSeg);
		segments[4] = NativeRaypathTools.endY(raypath, numSeg);
		segments[5] = NativeRaypathTools.endZ(raypath, numSeg);

		return segments;
	}

	/**
	 *
	 * @param raypath
	 *            initial raypath start at 0
	 * @param tstart
	 *            start of the time window
	 * @param tend
	 *            end of the time window
	 * @return the raypath fragment limited to [tstart, tend]
	 */
	public static double[] limit(double[] raypath, double tstart, double tend) {

		// Clips the raypath to [tstart, tend], interpolating new first and last points. A window
		// wider than the raypath returns a copy unchanged; a partly overlapping one is clamped to
		// the raypath's own times first.
		if (tend < tstart) {
			throw new IllegalArgumentException();
		} else if (raypath.length == 0) {
			return raypath.clone();
		} else if (tstart < startTime(raypath) && endTime(raypath) < tend) {
			// the segment is not above and not under
			// no need to convert
			return raypath.clone();
		} else {

			if (tstart < startTime(raypath)) {
				tstart = startTime(raypath);
			}
			if (tend > endTime(raypath)) {
				tend = endTime(raypath);
			}
		}

		int segVi = 0;
		int segVf = getNbSegments(raypath) - 1;

		// determination du segment de tir sup
		while (segVi < segVf && !(tstart < startTime(raypath, segVi + 1))) {
			segVi++;
		}
		// determination du segment de tir inf
		while (segVi < segVf && !(tend > startTime(raypath, segVf))) {
			segVf--;
		}
		int size = segVf - segVi + 1;
		// Holds size + 1 points: points segVi through segVf + 1 are copied, then the first and
		// last are replaced by interpolated ones.
		double[] newtraj = new double[4 * size + 4];
		for (int ii = 0; ii < size + 1; ii++) {
			// on rajoute les segments dans la trajectoire debarrassee de la ou
			// des partie(s) hors plage de visibilité.
			newtraj[4 * ii] = NativeRaypathTools.startX(raypath, ii + segVi);
			newtraj[4 * ii + 1] = NativeRaypathTools.startY(raypath, ii + segVi);
			newtraj[4 * ii + 2] = NativeRaypathTools.startZ(raypath, ii + segVi);
			newtraj[4 * ii + 3] = NativeRaypathTools.startTime(raypath, ii + segVi);
		}

		double rap = (tstart - NativeRaypathTools.startTime(raypath, segVi))
				/ (NativeRaypathTools.startTime(raypath, segVi + 1) - NativeRaypathTools.startTime(raypath, segVi));

		/**
		 * mise a jour du point visible inf.
		 */
		if (rap > 1) {
			return null;
		} else if (rap > 0) {

			newtraj[0] = NativeRaypathTools.startX(raypath, segVi)
					+ rap * (NativeRaypathTools.startX(raypath, segVi + 1) - NativeRaypathTools.startX(raypath, segVi));

			newtraj[1] = NativeRaypathTools.startY(raypath, segVi)
					+ rap * (NativeRaypathTools.startY(raypath, segVi + 1) - NativeRaypathTools.startY(raypath, segVi));

			newtraj[2] = NativeRaypathTools.startZ(raypath, segVi)
					+ rap * (NativeRaypathTools.startZ(raypath, segVi + 1) - NativeRaypathTools.startZ(raypath, segVi));

			newtraj[3] = tstart;
		}

		/**
		 * mise a jour du point visible sup
		 */

		rap = (tend - NativeRaypathTools.startTime(raypath, segVf))
				/ (NativeRaypathTools.startTime(raypath, segVf + 1) - NativeRaypathTools.startTime(raypath, segVf));
		if (rap < 0) {
			return null;
		} else if (rap < 1) {
			newtraj[4 * size] = NativeRaypathTools.startX(raypath, segVf)
					+ rap * (NativeRaypathTools.startX(raypath, segVf + 1) - NativeRaypathTools.startX(raypath, segVf));

			newtraj[4 * size + 1] = NativeRaypathTools.startY(raypath, segVf)
					+ rap * (NativeRaypathTools.startY(raypath, segVf + 1) - NativeRaypathTools.startY(raypath, segVf));

			newtraj[4 * size + 2] = NativeRaypathTools.startZ(raypath, segVf)
					+ rap * (NativeRaypathTools.startZ(raypath, segVf + 1) - NativeRaypathTools.startZ(raypath, segVf));

			newtraj[4 * size + 3] = tend;
		}

		return newtraj;

	}

	/**
	 *
	 * @param raypath
	 *            the raypath
	 * @param t
	 *            the time
	 * @return an array [X,Y,Z] of position for a time t
	 */

	public static double[] getPosition(double[] raypath, double t) {
		// test s'il y a au moins 2 segments
		if (raypath == null || raypath.length / 4 < 2) {
			// Needs at least 2 points. Times outside [startTime, endTime] give null; otherwise the
			// first segment whose end time is at or after t is interpolated.
			return null;
		}

		// test si le temps est en dehors de la plage de visibilité
		if (t < startTime(raypath)) {
			return null;
		} else if (t > endTime(raypath)) {
			return null;
		}

		for (int i = 0; i < raypath.length / 4 - 1; i++) {

			if (t > endTime(raypath, i)) {
				continue;
			}

			double x1 = raypath[4 * i];
			double y1 = raypath[4 * i + 1];
			double z1 = raypath[4 * i + 2];
			// rajout au cas où 2 points = meme temps (cas renvoyant Nan)
			double r =  startTime(raypath,i+1)-startTime(raypath,i);

			// Two points with the same time would divide by zero; the segment start is returned
			// instead.
			if (r==0) {
				// return array
				return new double[] { x1,y1,z1 };
			}
			double x2 = raypath[4 * i + 4];
			double y2 = raypath[4 * i + 5];
			double z2 = raypath[4 * i + 6];

			// t_f = t_0 + r*(t_1 - t_0)
			r = (t - raypath[4 * i + 3]) / r;

			// return array
			return new double[] { x1 + r * (x2 - x1), y1 + r * (y2 - y1), z1 + r * (z2 - z1) };

		}
		return null;
	}

	/**
	 *
	 * @param raypath
	 *            the raypath
	 * @param t
	 *            the time
	 * @return an array [X,Y,Z] of position for a time t
	 */
	public static double[] getDoublePosition(double[] raypath, double t) {

		// A fresh array is allocated on every call, so the null and length checks below never
		// trigger.
		double[] cache = new double[3];

		// test si le temps est en dehors de la plage de visibilité
		if (t < startTime(raypath)) {
			return null;
		} else if (t > endTime(raypath)) {
			return null;
		}

		for (int i = 0; i < getNbSegments(raypath); i++) {

			if (t > endTime(raypath, i)) {
				continue;
			}

			double x1 = startX(raypath, i);
			double y1 = startY(raypath, i);
			double z1 = startZ(raypath, i);
			// rajout au cas où 2 points = meme temps (cas renvoyant Nan)
			double r =  startTime(raypath,i+1)-startTime(raypath,i);

			if (r==0) {
				// return array
				if (cache == null || cache.length < 3) {
					return null;
				}
				cache[0] = x1;
				cache[1] = y1;
				cache[2] = z1;
				return cache;
			}
			double x2 = endX(raypath, i);
			double y2 = endY(raypath, i);
			double z2 = endZ(raypath, i);

			// t_f = t_0 + r*(t_1 - t_0)
			r = (t - startTime(raypath, i)) / r;

			// return array
			if (cache == null || cache.length < 3) {
				return null;
			}
			cache[0] = x1 + r * (x2 - x1);
			cache[1] = y1 + r * (y2 - y1);
			cache[2] = z1 + r * (z2 - z1);
			return cache;
		}
		return null;
	}

	/**
	 * Extend the raypath to a fixed number of segments
	 * 
	 * @param refRaypath
	 *            the reference raypath
	 * @param segmentLimited
	 *            the number to complete the raypath
	 * @param focusFinite
	 *            if the source is emiting from finite distance
	 *
	 * @return an extended segment to complatly fills up to ref
	 */
	public static double[] extendRaypath(double refRaypath[], int segmentLimited, boolean focusFinite) {
		// uninitialized raypath
		if (refRaypath == null) {
			return null;
		}
		// no extension is required or possible
		else if (refRaypath.length / 4 <= segmentLimited) {
			return refRaypath;
		}

		// create a nex raypath filled with initial shot
		double[] newRaypath = new double[(segmentLimited + 1) * 4];
		// fill up the arrays
		for (int ii = 0; ii <= segmentLimited; ++ii) {
			// last point is extrapolated when the focus is finite
			if (ii == segmentLimited && focusFinite) {
				double xi = NativeRaypathTools.startX(refRaypath, ii - 1);
				double xf = NativeRaypathTools.endX(refRaypath, ii - 1);

				double yi = NativeRaypathTools.startY(refRaypath, ii - 1);
				double yf = NativeRaypathTools.endY(refRaypath, ii - 1);

				double zi = NativeRaypathTools.startZ(refRaypath, ii - 1);
				double zf = NativeRaypathTools.endZ(refRaypath, ii - 1);

				double ti = NativeRaypathTools.startTime(refRaypath, ii - 1);
				double tf = NativeRaypathTools.endTime(refRaypath, ii - 1);

				// extrapolate the last segment up to time MAX_LENGTH
				double r = (MAX_LENGTH - tf) / (tf - ti);

				newRaypath[ii * 4 + 0] = xf + r * (xf - xi);
				newRaypath[ii * 4 + 1] = yf + r * (yf - yi);
				newRaypath[ii * 4 + 2] = zf + r * (zf - zi);
				newRaypath[ii * 4 + 3] = tf + r * (tf - ti);
			}
			// copy raypath
			else {
				for (int jj = 0; jj < 4; ++jj) {
					newRaypath[ii * 4 + jj] = refRaypath[ii * 4
							+ jj];
				}
			}
		}
		return newRaypath;
	}

	/**
	 * Extend the raypath to a fixed number of segments
	 *
	 * @param refRaypath
	 *            the reference raypath
	 *
	 * @return an extended raypath to vertical
	 */
	public static double[] convertRaypathDirect(double[] refRaypath) {
		// Keeps points 0 and 1 and replaces point 2 by extending segment 1 from its start, so that
		// point's time becomes MAX_LENGTH.
		int segmentLimited = 2; // noeud 1 et 2.

		// no extension is required or possible
		if (refRaypath.length / 4 <= segmentLimited) {
			return refRaypath;
		}

		// create a nex raypath filled with initial shot
		double[] newRaypath = new double[(segmentLimited + 1) * 4];
		// fill up the arrays
		for (int ii = 0; ii <= segmentLimited; ++ii) {
			// copy the first points, extrapolate the last one
			if (ii < segmentLimited) {
				for (int jj = 0; jj < 4; ++jj) {
					newRaypath[ii * 4 + jj] = refRaypath[ii * 4
							+ jj];
				}
			} else {

				double xi = NativeRaypathTools.startX(refRaypath, ii - 1);
				double xf = NativeRaypathTools.endX(refRaypath, ii - 1);

				double yi = NativeRaypathTools.startY(refRaypath, ii - 1);
				double yf = NativeRaypathTools.endY(refRaypath, ii - 1);

				double zi = NativeRaypathTools.startZ(refRaypath, ii - 1);
				double zf = NativeRaypathTools.endZ(refRaypath, ii - 1);

				double ti = NativeRaypathTools.startTime(refRaypath, ii - 1);
				double tf = NativeRaypathTools.endTime(refRaypath, ii - 1);

				// extrapolate the segment up to time MAX_LENGTH
				double r = (MAX_LENGTH - ti) / (tf - ti);

				newRaypath[ii * 4 + 0] = xi + r * (xf - xi);
				newRaypath[ii * 4 + 1] = yi + r * (yf - yi);
				newRaypath[ii * 4 + 2] = zi + r * (zf - zi);
				newRaypath[ii * 4 + 3] = ti + r * (tf - ti);

			}
		}
		return newRaypath;
	}

	/**
	 * Get segment number at given time
	 * 
	 * @param raypath
	 *            the raypath
	 * @param t
	 *            the time
	 * 
	 * @return the segment number at given time
	 */
	public static int getSegNum(double[] raypath, double t) {
		// test s'il y a au moins 2 segments
		if (raypath == null || raypath.length / 4 < 2) {
			return -1;
		}

		// test si le temps est en dehors de la plage de visibilité
		if (t < startTime(raypath)) {
			return -1;
		}

		// Times after the start of the last segment return -1, and the loop stops before the last
		// segment, so the last segment is never returned.
		if (t > startTime(raypath, getNbSegments(raypath) - 1)) {
			return -1;
		}

		for (int i = 0; i < getNbSegments(raypath) - 1; i++) {

			if (t <= endTime(raypath, i)) {
				return i;
			}

		}
		return -1;
	}

	/**
	 * Compute the usefull number of y-up segments from the dtk parameters
	 * 
	 * @param nbSkips
	 *            the number Round trip
	 * 
	 * @return the number of output segments
	 */
	public static int computeNbSegments(int nbSkips) {
		// For example 3 skips give 5 segments, so convertRaypath keeps 6 points.
		return nbSkips + 2;
	}

	/**
	 * Extend the raypath to a fixed number of segments
	 * 
	 * @param raypath
	 *            the reference raypath
	 * @param nbSkips
	 *            the number Round trip
	 * @param focusFinite
	 *            if the source is emiting from finite distance
	 *
	 * @return an extended segment to complatly fills up to ref
	 */
	public static double[] convertRaypath(double[] raypath, int nbSkips, boolean focusFinite) {
		int nbSegments = computeNbSegments(nbSkips);
		return extendRaypath(raypath, nbSegments, focusFinite);

	}

	/**
	 * Create a new Raypath with last segment infinite
	 * 
	 * @param raypath
	 *            the raypath whose last segment is extended
	 * @param nbSegment
	 *            is resulting snell number seg
	 * @return the new raypath
	 */
	public static double[] computeRaypath(double[] raypath, int nbSegment) {
		// Moves the last point along the last segment direction to exactly MAX_LENGTH spatial
		// units from the previous point; time is scaled by the same ratio. It needs at least 2
		// points, and a zero-length last segment divides by zero.
		int l = raypath.length;
		double[] trajet = raypath.clone();
		if (l >= nbSegment * 4) {
			// Adaptation equation droite
			double cx = raypath[l - 4] - raypath[l - 8];
			double cy = raypath[l - 3] - raypath[l - 7];
			double cz = raypath[l - 2] - raypath[l - 6];
			double ct = raypath[l - 1] - raypath[l - 5];
			double coeff = Math.sqrt(cx * cx + cy * cy + cz * cz);
			double rap = MAX_LENGTH / coeff;

			trajet[l - 4] = raypath[l - 8] + rap * cx;
			trajet[l - 3] = raypath[l - 7] + rap * cy;
			trajet[l - 2] = raypath[l - 6] + rap * cz;
			trajet[l - 1] = raypath[l - 5] + rap * ct;
		}

		return trajet;
	}

	/**
	 * Drops the time column: 4 doubles per point become 3 (x, y, z).
	 */
	public static double[] extractTrajet(double[] raypath) {
		int length = raypath.length / 4;
		double[] trajet = new double[length * 3];
		for (int index = 0; index < length; index++) {
			trajet[index * 3] = raypath[index * 4];
			trajet[index * 3 + 1] = raypath[index * 4 + 1];
			trajet[index * 3 + 2] = raypath[index * 4 + 2];

		}
		return trajet;
	}

	public static double[] extractTime(double[] raypath) {
		int length = raypath.length / 4;
		double[] times = new double[length];
		for (int index = 0; index < length; index++) {
			times[index] = raypath[index * 4 + 3];
		}
		return times;
	}

	/**
	 * Inverse of extractTrajet and extractTime; time must hold at least trajet.length / 3 values.
	 */
	public static double[] mergeTrajetTime(double[] trajet, double[] time) {
		int length = trajet.length / 3;
		double[] raypath = new double[length * 4];
		for (int index = 0; index < length; index++) {
			raypath[index * 4] = trajet[index * 3];
			raypath[index * 4 + 1] = trajet[index * 3 + 1];
			raypath[index * 4 + 2] = trajet[index * 3 + 2];
			raypath[index * 4 + 3] = time[index];
		}
		return raypath;
	}

	/**
	 * compute time from any point by taking elevation as predominant linear
	 * coeff
	 *
	 * @param raypath
	 *            the raypath
	 * @param point
	 *            the point [X,Y,Z]
	 * @param inputSegment
	 *            the segment index
	 * @return the inferred time
	 */
	public static double getTimeFromPoint(Raypath raypath, double[] point, int inputSegment) {
		double z0 = raypath.getZ(inputSegment);
		double t0 = raypath.getTime(inputSegment);

		double z1 = raypath.getZ(inputSegment + 1);
		double t1 = raypath.getTime(inputSegment + 1);

		double z = point[2];
		double rap = (z - z0) / (z1 - z0);
		return t0 + (t1 - t0) * rap;
	}

	/**
	 * compute time from any point by taking elevation as predominant linear
	 * coeff
	 *
	 * @param raypath
	 *            the raypath
	 * @param point
	 *            the point [X,Y,Z]
	 * @param inputSegment
	 *            the segment index
	 * @return the inferred time
	 */
	public static double getTimeFromPoint(double[] raypath, double[] point, int inputSegment) {
		double z0 = startZ(raypath, inputSegment);
		double t0 = startTime(raypath, inputSegment);

		double z1 = endZ(raypath, inputSegment);
		double t1 = endTime(raypath, inputSegment);

		double z = point[2];
		double rap = (z - z0) / (z1 - z0);
		return t0 + (t1 - t0) * rap;
	}

	/**
	 * compute time from any point
	 *
	 * @param raypath
	 *            the raypath
	 * @param point
	 *            the point [X,Y,Z]
	 * @return the inferred time
	 */
	public static double getTimeFromPoint(double[] raypath, double[] point) {
		// Only segments with increasing z can match; 0 is returned when the point's z is on no
		// segment, which cannot be told apart from a real time of 0.
		double z = point[2];

		// find the segment that contains the point
		for (int inputSegment = 0; inputSegment < getNbSegments(raypath); inputSegment++) {
			// compute bounding box for z
			double z0 = startZ(raypath, inputSegment);
			double z1 = endZ(raypath, inputSegment);

			if (z >= z0 && z <= z1) {
				// get required infos
				double t0 = startTime(raypath, inputSegment);
				double t1 = endTime(raypath, inputSegment);

				double rap = (z - z0) / (z1 - z0);
				return t0 + (t1 - t0) * rap;
			}
		}
		return 0;
	}

	/**
	 * compute time from any point
	 *
	 * @param raypath
	 *            the raypath
	 * @param point
	 *            the point [X,Y,Z]
	 * @return the inferred time
	 */
	public static double getTimeFromExternPoint(double[] raypath, double[] point) {

		// find the segment that contains the point
		for (int inputSegment = 0; inputSegment < getNbSegments(raypath); inputSegment++) {
			double[] pt = getSegments(raypath, inputSegment);
			// alpha is used as the fraction along the segment, so the first segment with alpha in
			// [0, 1] supplies the time; 0 is returned if none does.
			double alpha = GeoTools.getAlphaProjeteOrtho(pt, point);
			if (alpha <= 1 && alpha >= 0) {
				double t0 = NativeRaypathTools.startTime(raypath, inputSegment);
				double t1 = NativeRaypathTools.endTime(raypath, inputSegment);

				return t0 + (t1 - t0) * alpha;
			}
		}
		return 0;
	}

	/**
	 * @param raypaths
	 *            the ray to check
	 * @return true if all rays have at least 3 points, false elsewhere
	 */
	public static boolean checkRaypathValidity(RaypathContainer raypaths) {
		if (raypaths == null) {
			return false;
		}
		int n = raypaths.getRaypathCount();
		for (int i = 0; i < n; i++) {
			// Validity means every raypath has at least 3 points, i.e. 2 segments; an empty
			// container is valid.
			if (raypaths.getRaypathMaxPointCount(i) < 3) {
				return false;
			}
		}
		return true;
	}

	/**
	 * compute incident-PWI angle between V1 and V2
	 * 
	 * @param pts1
	 *            source position
	 * @param pts2
	 *            receiver position
	 * @param v1
	 *            celerity source layer
	 * @param v2
	 *            celerity receiver layer
	 * @return incident-PWI angle value, NaN elsewhere
	 */
	public static double computePWIAngle(double[] pts1, double[] pts2, double v1, double v2) {

		// default value
		double result = Double.NaN;

		// With v1 == 0 the angle is taken straight from the geometry between the two points.
		if (v1 == 0.0) {

			result = Math.toDegrees(Math.atan((pts2[0] - pts1[0]) / (pts2[2] - pts1[2])));

		} else {

			double a = Math.abs(pts1[2]);
			double b = pts2[2];
			double c = pts2[0] - pts1[0];

			double A = v1 * v1 - v2 * v2;
			double B = -2 * A * c;

			double C = A * c * c + v1 * v1 * a * a - v2 * v2 * b * b;
			double D = -2 * a * a * v1 * v1 * c;
			double E = c * c * a * a * v1 * v1;

			// solve
			double[] zc = QuarticResolver.solveQuartic(A, B, C, D, E);

			// test results
			double z = Double.NaN;
			if (zc != null) {
				for (int zcCursor = 0; zcCursor < zc.length; ++zcCursor) {
					if (checkAnglePWIResult(zc[zcCursor], a, b, c, v1, v2)) {
						double tan = (c - zc[zcCursor]) / b;
						z = Math.toDegrees(Math.atan(tan));
						if (!Double.isNaN(z)) {
							result = z;
						}
					}
				}
			}
		}
		return result;
	}

	/**
	 * private method : check validity of a root by injecting it in
	 * non-quartic equation
	 *
	 * @return true if the sine ratio matches the celerity ratio, false
	 *         elsewhere
	 */
	private static boolean checkAnglePWIResult(double x, double a, double b, double c, double v1, double v2) {

		// Result of the sin theta1, sin theta2, and celerity ratio
		double result1 = x / Math.hypot(a, x);
		// Sine of each angle from its legs, so their ratio must equal v1 / v2 within EPSILON.
		double result2 = (c - x) / Math.hypot(c - x, b);
		double essai3 = result1 / result2;
		double essai4 = v1 / v2;

		// absolute difference between both values < epsilon
		return Math.abs(essai3 - essai4) < EPSILON;
	}

	public static double[] getSynchronizedRaypath(double[] raypath, int input) {
		double[] synchronizedRaypath = raypath.clone();

		double referenceTime = NativeRaypathTools.startTime(raypath, input);

		// Shifts times so the start of segment input becomes 0. Every point's time is shifted,
		// because the loop runs over points.
		for (int ii : MathUtil.count(raypath.length / 4)) {
			// shift to origin
			synchronizedRaypath[ii * 4 + 3] = raypath[ii
					* 4 + 3] - referenceTime;
		}
		return synchronizedRaypath;
	}

	/**
	 * @param raypath
	 *            the raypath
	 * @return two points sequence containing bounding box
	 */
	public static double[] getBoundingBoxXZ(double[] raypath) {
		// compute bounding box
		double startX = raypath[0];
		double startZ = raypath[2];

		int nbPoints = raypath.length / 4;
		double endX = raypath[(nbPoints - 1) * 4];
		double endZ = raypath[(nbPoints - 1) * 4 + 2];
		return new double[] { startX, startZ, endX, endZ };
	}

	public static double getMinX(double[] raypath) {
		// compute bounding box
		double startX = raypath[0];
		int nbPoints = raypath.length / 4;
		double endX = raypath[(nbPoints - 1) * 4];
		return Math.min(startX, endX);
	}

	public static double getMaxX(double[] raypath) {
		// compute bounding box
		double startX = raypath[0];
		int nbPoints = raypath.length / 4;
		double endX = raypath[(nbPoints - 1) * 4];
		return Math.max(startX, endX);
	}

	public static double getMinZ(double[] raypath) {
		// compute bounding box
		double startZ = raypath[2];
		int nbPoints = raypath.length / 4;
		double endZ = raypath[(nbPoints - 1) * 4 + 2];
		return Math.min(startZ, endZ);
	}

	public static double getMaxZ(double[] raypath) {
		// compute bounding box
		double startZ = raypath[2];
		int nbPoints = raypath.length / 4;
		double endZ = raypath[(nbPoints - 1) * 4 + 2];
		return Math.max(startZ, endZ);
	}

}
