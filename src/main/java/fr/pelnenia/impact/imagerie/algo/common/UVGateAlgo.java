/*
 * Static helpers that relate time of flight to position along ray paths and turn per-ray time
 * gates into drawable 2D areas. The raypath-based computeBScanGateArea clips each ray segment to
 * that ray's gate and outlines runs of neighbouring rays in the X-Z plane. adaptPatchWork trims
 * the two pseudo shots of each patch to the gates, and its patches can be fed to the patch-based
 * computeBScanGateArea, which projects them onto a coordinate system's U-V plane and outlines
 * them. computeTimeIntervalFromUVArea goes the other way, returning the time span a ray spends
 * inside an X-Z rectangle. The remaining methods interpolate linearly inside one segment to
 * convert between time and depth, lateral distance or arc length, either in Cartesian form or
 * measured from a cylinder whose axis runs along Y at X = 0, Z = radius.
 */
package fr.pelnenia.impact.imagerie.algo.common;

import fr.pelnenia.civa.math.CoordSystemImm;
import fr.pelnenia.civavisu.core.util.RayPath;
import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.core.RaypathContainer;
import fr.pelnenia.impact.core.utils.SecondDegreResolver;
import fr.pelnenia.impact.core.utils.collection.CollectionUtil;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.uimodel.Patch;
import fr.pelnenia.impact.uimodel.Patchwork;
import fr.pelnenia.impact.uimodel.PseudoShot;
import fr.pelnenia.impact.util.lineclipper.LineClipper;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.geom.g1d.Interval;
import fr.pelnenia.xtools.geom.g3d.Point3d;

import java.awt.Shape;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Has only static methods and no fields, so calls do not depend on each other and the
 * caller-supplied output lists are the only state they change.
 */
public class UVGateAlgo {

    /**
     * Same as the four-argument overload, but the shapes go into a new list.
     */
    public static List<Shape> computeBScanGateArea(List<RayPath3D> raypathList, List<Double> startTimeList, List<Double> endTimeList) {
        return computeBScanGateArea(raypathList, startTimeList, endTimeList, new ArrayList<>());
    }

    /**
     * The three input lists are parallel: startTimeList and endTimeList at index i hold the gate
     * of raypathList at index i. For each segment index, consecutive rays whose gate overlaps that
     * segment form a run, and each run becomes one polygon in X-Z. A ray without that segment, or
     * with a null or NaN gate bound, or with no overlap, ends the run. Shapes are appended to
     * shapeList, which is also returned.
     */
    public static List<Shape> computeBScanGateArea(List<RayPath3D> raypathList, List<Double> startTimeList, List<Double> endTimeList, List<Shape> shapeList) {
        // Segment indices are visited up to the longest ray's count. Shorter rays simply break
        // runs at the higher indices.
        int maxSegmentCount = 0;
        for (RayPath3D raypath : raypathList) {
            int segmentCount = raypath.getNbSegments();
            if (maxSegmentCount < segmentCount) {
                maxSegmentCount = segmentCount;
            }
        }

        for (int segmentIndex : MathUtil.count(maxSegmentCount)) {
            List<Point3d> firstPointList = new ArrayList<>();
            List<Point3d> lastPointList = new ArrayList<>();
            // Created before any point is added and only read afterwards. It serves as the
            // gate-start points followed by the gate-end points in reverse, tracing down one side
            // and back up the other so the outline closes.
            List<Point3d> pointList = CollectionUtil.join(firstPointList, CollectionUtil.reverse(lastPointList));
            for (int raypathIndex : MathUtil.count(raypathList.size())) {
                RayPath3D raypath = raypathList.get(raypathIndex);
                if (segmentIndex < raypath.getNbSegments()) {
                    Double startTime = startTimeList.get(raypathIndex);
                    Double endTime = endTimeList.get(raypathIndex);
                    if ((startTime != null && !startTime.isNaN()) && (endTime != null && !endTime.isNaN())) {
                        // The overlap of the segment's time span and the gate. Example: segment
                        // times [2, 6] and gate [3, 8] give minTime 3 and maxTime 6.
                        double minTime = MathUtil.max(raypath.startTime(segmentIndex), startTime);
                        double maxTime = MathUtil.min(raypath.endTime(segmentIndex), endTime);
                        // An empty or inverted overlap (minTime >= maxTime) falls through and ends
                        // the current run.
                        if (minTime < maxTime) {
                            firstPointList.add(raypath.getPosition(minTime));
                            lastPointList.add(raypath.getPosition(maxTime));
                            // Skips the flush below so the next ray can extend the same run.
                            continue;
                        }
                    }
                }
                // Points come in pairs, one per ray, so more than two points means at least two
                // rays. A run of a single ray is only a line and is dropped without producing a
                // shape.
                if (pointList.size() > 2) {
                    Path2D.Double polygon = new Path2D.Double();
                    Point3d initialPoint = pointList.get(0);
                    // Only X and Z are used; the Y coordinate of each 3D point is dropped.
                    polygon.moveTo(initialPoint.getX(), initialPoint.getZ());
                    for (int pointIndex : MathUtil.range(1, (pointList.size() - 1))) {
                        Point3d point = pointList.get(pointIndex);
                        polygon.lineTo(point.getX(), point.getZ());
                    }
                    polygon.closePath();
                    shapeList.add(polygon);
                }
                // Empties both backing lists so the next run starts with no points.
                if (pointList.size() > 0) {
                    firstPointList.clear();
                    lastPointList.clear();
                }
            }

            // Flushes a run that is still open when the last ray has been processed.
            if (pointList.size() > 2) {
                Path2D.Double polygon = new Path2D.Double();
                Point3d initialPoint = pointList.get(0);
                polygon.moveTo(initialPoint.getX(), initialPoint.getZ());
                for (int pointIndex : MathUtil.range(1, (pointList.size() - 1))) {
                    Point3d point = pointList.get(pointIndex);
                    polygon.lineTo(point.getX(), point.getZ());
                }
                polygon.closePath();
                shapeList.add(polygon);
            }
        }
        return shapeList;
    }

    /**
     * Same as the five-argument overload, but the patches go into a new list.
     */
    public static List<Patch> adaptPatchWork(Patchwork patchwork, List<Double> startList, List<Double> endList, int skipCount) {
        return adaptPatchWork(patchwork, startList, endList, skipCount, new ArrayList<>());
    }

    /**
     * For each patch, the two pseudo shots have their time span narrowed to their own gate and
     * their end points moved to match, by linear interpolation along the shot. Patches whose skip
     * index exceeds skipCount, that lack a gate, or end up with an empty span are left out.
     * Results are appended to result and returned.
     */
    public static List<Patch> adaptPatchWork(Patchwork patchwork, List<Double> startList, List<Double> endList, int skipCount, List<Patch> result) {
        for (Patch patch : patchwork.getPatch()) {
            // Only patches with skip index up to skipCount are kept.
            if (patch.getSkipIndex() > skipCount) {
                continue;
            }
            PseudoShot shot1 = patch.getPseudoShot().get(0);
            // The shot coordinate is rounded to the nearest integer to index the gate lists, so a
            // coordinate of 3.4 reads gate 3.
            int shotId1 = (int) Math.round(shot1.getCoord());
            // A shot whose gate index is past the end of either list, or whose gate bound is null,
            // drops the whole patch.
            if (shotId1 >= startList.size() || startList.get(shotId1) == null || shotId1 >= endList.size() || endList.get(shotId1) == null) {
                continue;
            }
            PseudoShot shot2 = patch.getPseudoShot().get(1);
            int shotId2 = (int) Math.round(shot2.getCoord());
            if (shotId2 >= startList.size() || startList.get(shotId2) == null || shotId2 >= endList.size() || endList.get(shotId2) == null) {
                continue;
            }

            double t1min, x1min, y1min, z1min;
            // Moves the start forward to the gate start. Example: first time 10, last time 20,
            // gate start 12 gives alpha (12 - 10) / (20 - 10) = 0.2, so the new start point lies
            // 20 % of the way from the first point to the last.
            if (shot1.getFirstTime() < startList.get(shotId1)) {
                t1min = startList.get(shotId1);
                double alpha = (t1min - shot1.getFirstTime()) / (shot1.getLastTime() - shot1.getFirstTime());
                x1min = shot1.getFisrtX() + alpha * (shot1.getLastX() - shot1.getFisrtX());
                y1min = shot1.getFisrtY() + alpha * (shot1.getLastY() - shot1.getFisrtY());
                z1min = shot1.getFisrtZ() + alpha * (shot1.getLastZ() - shot1.getFisrtZ());
            } else {
                t1min = shot1.getFirstTime();
                x1min = shot1.getFisrtX();
                y1min = shot1.getFisrtY();
                z1min = shot1.getFisrtZ();
            }

            double t1max, x1max, y1max, z1max;
            // When the patch's skip index equals skipCount, the end is always set to the gate end,
            // even when the shot stops earlier. Alpha can then exceed 1 and the point is
            // extrapolated. Example: times 10 to 20 with gate end 25 give alpha 1.5.
            if (shot1.getLastTime() > endList.get(shotId1) || patch.getSkipIndex() == skipCount) {
                t1max = endList.get(shotId1);
                double alpha = (t1max - shot1.getFirstTime()) / (shot1.getLastTime() - shot1.getFirstTime());
                x1max = shot1.getFisrtX() + alpha * (shot1.getLastX() - shot1.getFisrtX());
                y1max = shot1.getFisrtY() + alpha * (shot1.getLastY() - shot1.getFisrtY());
                z1max = shot1.getFisrtZ() + alpha * (shot1.getLastZ() - shot1.getFisrtZ());
            } else {
                t1max = shot1.getLastTime();
                x1max = shot1.getLastX();
                y1max = shot1.getLastY();
                z1max = shot1.getLastZ();
            }

            double t2min, x2min, y2min, z2min;
            // Same start clipping as for the first shot, using the second shot's own gate.
            if (shot2.getFirstTime() < startList.get(shotId2)) {
                t2min = startList.get(shotId2);
                double alpha = (t2min - shot2.getFirstTime()) / (shot2.getLastTime() - shot2.getFirstTime());
                x2min = shot2.getFisrtX() + alpha * (shot2.getLastX() - shot2.getFisrtX());
                y2min = shot2.getFisrtY() + alpha * (shot2.getLastY() - shot2.getFisrtY());
                z2min = shot2.getFisrtZ() + alpha * (shot2.getLastZ() - shot2.getFisrtZ());
            } else {
                t2min = shot2.getFirstTime();
                x2min = shot2.getFisrtX();
                y2min = shot2.getFisrtY();
                z2min = shot2.getFisrtZ();
            }

            double t2max, x2max, y2max, z2max;
            // Same end rule as for the first shot, including the forced gate end at the last skip
            // index.
            if (shot2.getLastTime() > endList.get(shotId2) || patch.getSkipIndex() == skipCount) {
                t2max = endList.get(shotId2);
                double alpha = (t2max - shot2.getFirstTime()) / (shot2.getLastTime() - shot2.getFirstTime());
                x2max = shot2.getFisrtX() + alpha * (shot2.getLastX() - shot2.getFisrtX());
                y2max = shot2.getFisrtY() + alpha * (shot2.getLastY() - shot2.getFisrtY());
                z2max = shot2.getFisrtZ() + alpha * (shot2.getLastZ() - shot2.getFisrtZ());
            } else {
                t2max = shot2.getLastTime();
                x2max = shot2.getLastX();
                y2max = shot2.getLastY();
                z2max = shot2.getLastZ();
            }

            // Both shots must keep a non-empty time span, or the patch is not added.
            if (t1min < t1max && t2min < t2max) {
                // All adjusted values are written to the copy from deepClone, not to the patch
                // taken from patchwork.
                Patch adaptedPatch = patch.deepClone();
                adaptedPatch.getPseudoShot().get(0).setFirstTime(t1min);
                adaptedPatch.getPseudoShot().get(0).setFisrtX(x1min);
                adaptedPatch.getPseudoShot().get(0).setFisrtY(y1min);
                adaptedPatch.getPseudoShot().get(0).setFisrtZ(z1min);
                adaptedPatch.getPseudoShot().get(0).setLastTime(t1max);
                adaptedPatch.getPseudoShot().get(0).setLastX(x1max);
                adaptedPatch.getPseudoShot().get(0).setLastY(y1max);
                adaptedPatch.getPseudoShot().get(0).setLastZ(z1max);
                adaptedPatch.getPseudoShot().get(1).setFirstTime(t2min);
                adaptedPatch.getPseudoShot().get(1).setFisrtX(x2min);
                adaptedPatch.getPseudoShot().get(1).setFisrtY(y2min);
                adaptedPatch.getPseudoShot().get(1).setFisrtZ(z2min);
                adaptedPatch.getPseudoShot().get(1).setLastTime(t2max);
                adaptedPatch.getPseudoShot().get(1).setLastX(x2max);
                adaptedPatch.getPseudoShot().get(1).setLastY(y2max);
                adaptedPatch.getPseudoShot().get(1).setLastZ(z2max);
                result.add(adaptedPatch);
            }
        }
        return result;
    }

    /**
     * Converts patches to polygons in the plane of coordSystem. Patches are grouped by skip index,
     * and within a group they are walked in order of their two shot coordinates. Each patch adds
     * both shots' start and end points, and consecutive patches join into one polygon until a gap
     * or a turn splits them. Shapes are appended to shapeList and returned.
     */
    public static List<Shape> computeBScanGateArea(List<Patch> patchList, final CoordSystemImm coordSystem, List<Shape> shapeList) {
        final double x0 = coordSystem.getX0();
        final double y0 = coordSystem.getY0();
        final double z0 = coordSystem.getZ0();

        final double ux = coordSystem.getUx();
        final double uy = coordSystem.getUy();
        final double uz = coordSystem.getUz();

        final double vx = coordSystem.getVx();
        final double vy = coordSystem.getVy();
        final double vz = coordSystem.getVz();

        // Orders patches by the sum of their two shot coordinates. A TreeSet treats
        // comparator-equal elements as duplicates, so only the first patch added with a given sum
        // is kept in its group.
        final Comparator<Patch> patchComparator = Comparator.comparingDouble(p -> p.getPseudoShot().get(0).getCoord() + p.getPseudoShot().get(1).getCoord());
        final Map<Integer, Set<Patch>> patchMap = new HashMap<>(20);
        for (Patch patch : patchList) {
            // Each skip index gets its own sorted set, and every set holds at least one patch.
            Set<Patch> patchSet = patchMap.computeIfAbsent(patch.getSkipIndex(), k -> new TreeSet<>(patchComparator));
            patchSet.add(patch);
        }

        List<Point2D> firstPointList = new ArrayList<>();
        List<Point2D> lastPointList = new ArrayList<>();
        // Same pairing as in the raypath overload: starts forward, then ends backward. These lists
        // are shared by all groups and emptied after each group's final polygon.
        List<Point2D> pointList = CollectionUtil.join(firstPointList, CollectionUtil.reverse(lastPointList));
        for (Set<Patch> patchSet : patchMap.values()) {
            // The four points are reused and overwritten for every patch. The p2 values keep the
            // previous patch's second shot for the continuity checks, and the NaN start values are
            // never compared because pointList is empty on a group's first patch.
            Point2D.Double p1min = new Point2D.Double(Double.NaN, Double.NaN);
            Point2D.Double p1max = new Point2D.Double(Double.NaN, Double.NaN);
            Point2D.Double p2min = new Point2D.Double(Double.NaN, Double.NaN);
            Point2D.Double p2max = new Point2D.Double(Double.NaN, Double.NaN);

            for (Patch patch : patchSet) {
                PseudoShot shot1 = patch.getPseudoShot().get(0);
                double x1min = shot1.getFisrtX();
                double y1min = shot1.getFisrtY();
                double z1min = shot1.getFisrtZ();
                double x1max = shot1.getLastX();
                double y1max = shot1.getLastY();
                double z1max = shot1.getLastZ();
                // Projects a 3D point onto the plane by taking dot products of its offset from the
                // origin (x0, y0, z0) with the u and v axes. Example: origin at zero, u = (1, 0,
                // 0) and v = (0, 0, 1) map (3, 5, 7) to (3, 7).
                p1min.x = ux * (x1min - x0) + uy * (y1min - y0) + uz * (z1min - z0);
                p1min.y = vx * (x1min - x0) + vy * (y1min - y0) + vz * (z1min - z0);
                p1max.x = ux * (x1max - x0) + uy * (y1max - y0) + uz * (z1max - z0);
                p1max.y = vx * (x1max - x0) + vy * (y1max - y0) + vz * (z1max - z0);

                // Four or more points means an earlier patch is already part of the current
                // polygon, so this patch is tested for continuity with it.
                if (pointList.size() >= 4) {
                    // The squared threshold 0.01 splits the polygon when this patch's first-shot
                    // start lies more than 0.1 from the previous patch's second-shot start.
                    if (p1min.distanceSq(p2min) > 0.01) {
                        Path2D.Double polygon = new Path2D.Double();
                        Point2D initialPoint = pointList.get(0);
                        polygon.moveTo(initialPoint.getX(), initialPoint.getY());
                        for (int pointIndex : MathUtil.range(1, (pointList.size() - 1))) {
                            Point2D point = pointList.get(pointIndex);
                            polygon.lineTo(point.getX(), point.getY());
                        }
                        polygon.closePath();
                        shapeList.add(polygon);
                        firstPointList.clear();
                        lastPointList.clear();
                    } else {
                        double u1 = p1max.x - p1min.x;
                        double v1 = p1max.y - p1min.y;
                        double u2 = p2max.x - p2min.x;
                        double v2 = p2max.y - p2min.y;
                        // det divided by both lengths is the sine of the angle from the first
                        // shot's direction to the previous second shot's direction. Only a turn
                        // with sine above 0.01 in one sign starts a new polygon. Example:
                        // directions (1, 0) and (0, 1) give 1.
                        double det = u1 * v2 - u2 * v1;

                        if (det / (Math.hypot(u1, v1) * Math.hypot(u2, v2)) > 0.01) {
                            Path2D.Double polygon = new Path2D.Double();
                            Point2D initialPoint = pointList.get(0);
                            polygon.moveTo(initialPoint.getX(), initialPoint.getY());
                            for (int pointIndex : MathUtil.range(1, (pointList.size() - 1))) {
                                Point2D point = pointList.get(pointIndex);
                                polygon.lineTo(point.getX(), point.getY());
                            }
                            polygon.closePath();
                            shapeList.add(polygon);
                            firstPointList.clear();
                            lastPointList.clear();
                        }
                    }
                }
                // Clones are stored because p1min and p1max are overwritten for the next patch.
                firstPointList.add((Point2D) p1min.clone());
                lastPointList.add((Point2D) p1max.clone());

                PseudoShot shot2 = patch.getPseudoShot().get(1);
                double x2min = shot2.getFisrtX();
                double y2min = shot2.getFisrtY();
                double z2min = shot2.getFisrtZ();
                double x2max = shot2.getLastX();
                double y2max = shot2.getLastY();
                double z2max = shot2.getLastZ();
                // Kept in p2min and p2max after the list entries are added, so the next patch can
                // compare against them.
                p2min.x = ux * (x2min - x0) + uy * (y2min - y0) + uz * (z2min - z0);
                p2min.y = vx * (x2min - x0) + vy * (y2min - y0) + vz * (z2min - z0);
                p2max.x = ux * (x2max - x0) + uy * (y2max - y0) + uz * (z2max - z0);
                p2max.y = vx * (x2max - x0) + vy * (y2max - y0) + vz * (z2max - z0);

                firstPointList.add((Point2D) p2min.clone());
                lastPointList.add((Point2D) p2max.clone());
            }
            // Closes the group's last polygon unconditionally. At least four points are present
            // here, because the last patch always adds both of its shots after any flush.
            Path2D.Double polygon = new Path2D.Double();
            Point2D initialPoint = pointList.get(0);
            polygon.moveTo(initialPoint.getX(), initialPoint.getY());
            for (int pointIndex : MathUtil.range(1, (pointList.size() - 1))) {
                Point2D point = pointList.get(pointIndex);
                polygon.lineTo(point.getX(), point.getY());
            }
            polygon.closePath();
            shapeList.add(polygon);
            firstPointList.clear();
            lastPointList.clear();
        }
        return shapeList;
    }

    /**
     * Returns the time span during which the ray's X-Z projection lies in the rectangle [xmin,
     * xmax] by [zmin, zmax], or null when it never enters. The span runs from the first entry to
     * the last exit, so any time spent outside the rectangle in between is included.
     */
    public static Interval computeTimeIntervalFromUVArea(RayPath3D ray3d, double xmin, double xmax, double zmin, double zmax) {
        try {
            if (ray3d == null) {
                return null;
            }
            // trajectoires holds x, y, z triples, one per point, and tps holds one time per point,
            // so point i has x at 3i and z at 3i + 2.
            double[] traj = ray3d.trajectoires.clone();
            int nbPts = traj.length / 3;
            Point2D firstPt = null;
            double firstTps = 0, lastTps = 0;
            Point2D lastPt = null;
            // Grows the rectangle by 0.001 on every side so that segments lying exactly on a
            // border are still clipped as inside.
            Rectangle2D rect2d = new Rectangle2D.Double(xmin - 0.001, zmin - 0.001, (xmax - xmin) + 0.002, (zmax - zmin) + 0.002);
            for (int pt = 0; pt < (nbPts - 1); pt++) {
                double t1 = ray3d.tps[pt];
                double t2 = ray3d.tps[pt + 1];
                Point2D p1 = new Point2D.Double(traj[pt * 3], traj[(pt * 3) + 2]);
                Point2D p2 = new Point2D.Double(traj[(pt + 1) * 3], traj[((pt + 1) * 3) + 2]);
                // Liang-Barsky clipping returns the part of segment p1-p2 inside the rectangle, or
                // null when there is none.
                Line2D intersection = LineClipper.INSTANCE.clipLine(LineClipper.Algo.LIANG_BARSKY, rect2d, p1, p2);

                if (intersection != null) {
                    double d = p1.distance(p2);
                    if (firstPt == null) {
                        firstPt = intersection.getP1();
                        // Only the first intersecting segment sets the entry time, interpolated
                        // from its clipped start. Example: p1 (0, 0) at t 0 and p2 (10, 0) at t 10
                        // clipped from x about 2 give 10 - (8 / 10) * 10, about 2.
                        firstTps = t2 - (firstPt.distance(p2) / d) * (t2 - t1);
                    }
                    lastPt = intersection.getP2();
                    // Overwritten for every intersecting segment, so the last one found defines
                    // the exit time.
                    lastTps = t1 + (lastPt.distance(p1) / d) * (t2 - t1);
                }
            }
            return firstPt == null || lastPt == null ? null : new Interval(firstTps, lastTps);
        } catch (UnavailableInstanceException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Same entry and exit search as the RayPath3D overload, reading points through the getX, getZ
     * and getTime accessors.
     */
    public static Interval computeTimeIntervalFromUVArea(RaypathContainer.Raypath raypath, double xmin, double xmax, double zmin, double zmax) {
        try {
            if (raypath == null) {
                return null;
            }
            Point2D firstPt = null;
            double firstTps = 0;
            Point2D lastPt = null;
            double lastTps = 0;
            Rectangle2D rect2d = new Rectangle2D.Double(xmin - 0.001, zmin - 0.001, (xmax - xmin) + 0.002, (zmax - zmin) + 0.002);
            for (int pt = 0; pt < (raypath.getPointCount() - 1); pt++) {
                double t1 = raypath.getTime(pt);
                double t2 = raypath.getTime(pt + 1);
                Point2D p1 = new Point2D.Double(raypath.getX(pt), raypath.getZ(pt));
                Point2D p2 = new Point2D.Double(raypath.getX(pt + 1), raypath.getZ(pt + 1));
                Line2D intersection = LineClipper.INSTANCE.clipLine(LineClipper.Algo.LIANG_BARSKY, rect2d, p1, p2);

                if (intersection != null) {
                    double d = p1.distance(p2);
                    if (firstPt == null) {
                        firstPt = intersection.getP1();
                        firstTps = t2 - (firstPt.distance(p2) / d) * (t2 - t1);
                    }
                    lastPt = intersection.getP2();
                    lastTps = t1 + (lastPt.distance(p1) / d) * (t2 - t1);
                }
            }
            return firstPt == null || lastPt == null ? null : new Interval(firstTps, lastTps);
        } catch (UnavailableInstanceException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns the time reached after moving depth units of path length from the start of segment
     * inputIndex: forward when depth is positive, backward through earlier segments when it is
     * negative. Time is interpolated linearly inside the segment where the distance runs out.
     */
    public static double computeSoundpathTime(RayPath3D raypath, int inputIndex, double depth) {
        double length = 0;
        if (depth < 0) {
            // Walks backwards from the segment just before inputIndex, with length becoming more
            // negative as segments are passed.
            for (int segmentIndex : MathUtil.range(inputIndex - 1, 0, -1)) {
                double dx = raypath.endX(segmentIndex) - raypath.startX(segmentIndex);
                double dy = raypath.endY(segmentIndex) - raypath.startY(segmentIndex);
                double dz = raypath.endZ(segmentIndex) - raypath.startZ(segmentIndex);
                double dl = Math.sqrt((dx * dx) + (dy * dy) + (dz * dz));
                double dt = raypath.endTime(segmentIndex) - raypath.startTime(segmentIndex);

                if (depth < length - dl) {
                    length -= dl;
                    continue;
                }
                // Fraction of this segment measured back from its end. Example: length 0, dl 4 and
                // depth -1 give ratio 0.25, a quarter of dt before the end time.
                double ratio = (length - depth) / dl;
                return raypath.endTime(segmentIndex) - (ratio * dt);
            }
            // When depth goes past the earliest segment walked, the ray's start time is returned.
            return raypath.startTime();
        } else {
            for (int segmentIndex : MathUtil.range(inputIndex, raypath.getNbSegments() - 1)) {
                double dx = raypath.endX(segmentIndex) - raypath.startX(segmentIndex);
                double dy = raypath.endY(segmentIndex) - raypath.startY(segmentIndex);
                double dz = raypath.endZ(segmentIndex) - raypath.startZ(segmentIndex);
                double dl = Math.sqrt((dx * dx) + (dy * dy) + (dz * dz));
                double dt = raypath.endTime(segmentIndex) - raypath.startTime(segmentIndex);
                // Whole segments are consumed while the remaining distance is still beyond them.
                // Example: two segments of length 5 over times 0-1 and 1-2 with depth 7 pass the
                // first, then give ratio 0.4 and time 1.4.
                if (depth > length + dl) {
                    length += dl;
                    continue;
                }
                double ratio = (depth - length) / dl;
                return raypath.startTime(segmentIndex) + (ratio * dt);
            }
            // When depth goes past the last segment, the ray's end time is returned.
            return raypath.endTime();
        }
    }

    /**
     * Inverse of computeSoundpathTime: returns the signed path length from the start of segment
     * inputIndex to the point reached at the given time. The walk is backward and the length
     * negative when time is before that segment.
     */
    public static double computeSoundpathDepth(RayPath3D raypath, int inputIndex, double time) {
        double length = 0;
        if (time < raypath.startTime(inputIndex)) {
            for (int segmentIndex : MathUtil.range(inputIndex - 1, 0, -1)) {
                double dx = raypath.endX(segmentIndex) - raypath.startX(segmentIndex);
                double dy = raypath.endY(segmentIndex) - raypath.startY(segmentIndex);
                double dz = raypath.endZ(segmentIndex) - raypath.startZ(segmentIndex);
                double dl = Math.sqrt((dx * dx) + (dy * dy) + (dz * dz));
                double dt = raypath.endTime(segmentIndex) - raypath.startTime(segmentIndex);

                if (time < raypath.startTime(segmentIndex)) {
                    length -= dl;
                    continue;
                }
                // Fraction of the segment's duration measured back from its end, converted to
                // length. Example: times 2-4, time 3 and dl 6 give ratio 0.5 and length minus 3.
                double ratio = (raypath.endTime(segmentIndex) - time) / dt;
                return length - (ratio * dl);
            }

        } else {
            for (int segmentIndex : MathUtil.range(inputIndex, raypath.getNbSegments() - 1)) {
                double dx = raypath.endX(segmentIndex) - raypath.startX(segmentIndex);
                double dy = raypath.endY(segmentIndex) - raypath.startY(segmentIndex);
                double dz = raypath.endZ(segmentIndex) - raypath.startZ(segmentIndex);
                double dl = Math.sqrt((dx * dx) + (dy * dy) + (dz * dz));
                double dt = raypath.endTime(segmentIndex) - raypath.startTime(segmentIndex);

                if (time > raypath.endTime(segmentIndex)) {
                    length += dl;
                    continue;
                }
                // Example: with 5 units already passed, a segment of times 1-2 and length 5, time
                // 1.4 gives 5 + 0.4 * 5 = 7.
                double ratio = (time - raypath.startTime(segmentIndex)) / dt;
                return length + (ratio * dl);
            }
        }
        // When time is outside every walked segment, the total length walked is returned.
        return length;
    }

    /**
     * Returns the time at which the ray reaches the given Z, interpolated in the first segment
     * whose start Z is at or below depth and whose end Z is at or above it. Segments where Z
     * decreases never match. Example: Z 0 to 10 over times 0 to 4 gives time 2 for depth 5.
     */
    public static double computeCartesianTimeFromDepth(RaypathContainer.Raypath raypath, double depth) {
        // A single point, or a depth above the first point, returns the first time.
        if (raypath.getPointCount() == 1 || depth < raypath.getZ(0)) {
            return raypath.getTime(0);
        }

        for (int segmentIndex : MathUtil.count(raypath.getPointCount() - 1)) {
            final double z1 = raypath.getZ(segmentIndex);
            final double z2 = raypath.getZ(segmentIndex + 1);

            if (depth >= z1 && depth <= z2) {
                final double t1 = raypath.getTime(segmentIndex);
                final double t2 = raypath.getTime(segmentIndex + 1);

                final double ratio = (depth - z1) / (z2 - z1);
                return t1 + ratio * (t2 - t1);
            }
        }

        // No segment matched, so the time of the last point is returned.
        return raypath.getTime(raypath.getPointCount() - 1);
    }

    public static double computeCartesianTimeFromDepth(RayPath3D raypath, double depth) {
        if (raypath.getNbSegments() == 0 || depth < raypath.startZ(0)) {
            return raypath.startTime();
        }

        for (int segmentIndex : MathUtil.count(raypath.getNbSegments())) {
            final double z1 = raypath.startZ(segmentIndex);
            final double z2 = raypath.endZ(segmentIndex);

            if (depth >= z1 && depth <= z2) {
                final double t1 = raypath.startTime(segmentIndex);
                final double t2 = raypath.endTime(segmentIndex);

                final double ratio = (depth - z1) / (z2 - z1);
                return t1 + ratio * (t2 - t1);
            }
        }

        return raypath.endTime();
    }

    /**
     * Same search as computeCartesianTimeFromDepth for Raypath, but without the single-point
     * shortcut. With one point the loop is empty and the last point's time, which is also its only
     * time, is returned.
     */
    public static double computeCartesianTime(RaypathContainer.Raypath raypath, double depth) {
        if (depth < raypath.getZ(0)) {
            return raypath.getTime(0);
        }

        for (int segmentIndex : MathUtil.count(raypath.getPointCount() - 1)) {
            final double z1 = raypath.getZ(segmentIndex);
            final double z2 = raypath.getZ(segmentIndex + 1);

            if (depth >= z1 && depth <= z2) {
                final double t1 = raypath.getTime(segmentIndex);
                final double t2 = raypath.getTime(segmentIndex + 1);

                final double ratio = (depth - z1) / (z2 - z1);
                return t1 + ratio * (t2 - t1);
            }
        }

        return raypath.getTime(raypath.getPointCount() - 1);
    }

    /**
     * For a RayPath, Y is used as depth. A segment matches when depth lies between its two Y
     * values, whichever is larger, so rising and falling segments both count.
     */
    public static double computeCartesianTimeFromDepth(RayPath raypath, double depth) {
        if (raypath.getNbSegments() == 0 || depth < raypath.startY(0)) {
            return raypath.startTime(0);
        }

        for (int segmentIndex : MathUtil.count(raypath.getNbSegments())) {
            final double z1 = Math.min(raypath.startY(segmentIndex), raypath.endY(segmentIndex));
            final double z2 = Math.max(raypath.startY(segmentIndex), raypath.endY(segmentIndex));

            if (depth >= z1 && depth <= z2) {
                final double t1 = raypath.startTime(segmentIndex);
                final double t2 = raypath.endTime(segmentIndex);

                // The ratio uses the actual start and end Y, so it stays correct for falling
                // segments. Example: Y from 10 down to 0 over times 0 to 2 gives time 0.4 for
                // depth 8.
                final double ratio = (depth - raypath.startY(segmentIndex)) / (raypath.endY(segmentIndex) - raypath.startY(segmentIndex));
                return t1 + ratio * (t2 - t1);
            }
        }

        // The last segment's end time is returned when no segment contains depth.
        return raypath.endTime(raypath.getNbSegments() - 1);
    }

    /**
     * Returns the time at which X reaches distance, using only segments where X increases, as in
     * the depth search.
     */
    public static double computeCartesianTimeFromDistance(RayPath3D raypath, double distance) {
        if (raypath.getNbSegments() == 0 || distance < raypath.startX(0)) {
            return raypath.startTime();
        }

        for (int segmentIndex : MathUtil.count(raypath.getNbSegments())) {
            final double x1 = raypath.startX(segmentIndex);
            final double x2 = raypath.endX(segmentIndex);

            if (distance >= x1 && distance <= x2) {
                final double t1 = raypath.startTime(segmentIndex);
                final double t2 = raypath.endTime(segmentIndex);

                final double ratio = (distance - x1) / (x2 - x1);
                return t1 + ratio * (t2 - t1);
            }
        }

        return raypath.endTime();
    }

    /**
     * Like the RayPath3D overload, but a segment matches in either X direction and the ratio uses
     * its real start and end X.
     */
    public static double computeCartesianTimeFromDistance(RayPath raypath, double distance) {
        if (raypath.getNbSegments() == 0 || distance < raypath.startX(0)) {
            return raypath.startTime(0);
        }

        for (int segmentIndex : MathUtil.count(raypath.getNbSegments())) {
            final double x1 = Math.min(raypath.startX(segmentIndex), raypath.endX(segmentIndex));
            final double x2 = Math.max(raypath.startX(segmentIndex), raypath.endX(segmentIndex));

            if (distance >= x1 && distance <= x2) {
                final double t1 = raypath.startTime(segmentIndex);
                final double t2 = raypath.endTime(segmentIndex);

                final double ratio = (distance - raypath.startX(segmentIndex)) / (raypath.endX(segmentIndex) - raypath.startX(segmentIndex));
                return t1 + ratio * (t2 - t1);
            }
        }

        return raypath.endTime(raypath.getNbSegments() - 1);
    }

    /**
     * Returns the Z reached at the given time. A NaN time gives NaN, and times outside the ray's
     * span are clamped to the first or last point's Z.
     */
    public static double computeCartesianDepth(RayPath3D raypath, double time) {
        if (Double.isNaN(time)) {
            return Double.NaN;
        }

        if (time < raypath.startTime()) {
            return raypath.startZ(0);
        }

        if (time > raypath.endTime()) {
            return raypath.endZ(raypath.getNbSegments() - 1);
        }

        // The first segment whose time range contains time is interpolated. Example: times 1 to 3
        // with Z 0 to 8 give Z 4 at time 2.
        for (int segmentIndex : MathUtil.count(raypath.getNbSegments())) {
            final double t1 = raypath.startTime(segmentIndex);
            final double t2 = raypath.endTime(segmentIndex);

            if (time >= t1 && time <= t2) {
                final double z1 = raypath.startZ(segmentIndex);
                final double z2 = raypath.endZ(segmentIndex);

                final double ratio = (time - t1) / (t2 - t1);
                return z1 + ratio * (z2 - z1);
            }
        }

        // Reached only when no segment's time range contains time, for example when one segment
        // ends before the next one starts.
        throw new UnsupportedOperationException();
    }

    /**
     * Same time-to-Z lookup as the RayPath3D overload, using consecutive points as segments.
     */
    public static double computeCartesianDepth(RaypathContainer.Raypath raypath, double time) {
        if (Double.isNaN(time)) {
            return Double.NaN;
        }

        if (time < raypath.getTime(0)) {
            return raypath.getZ(0);
        }

        if (time > raypath.getTime(raypath.getPointCount() - 1)) {
            return raypath.getZ(raypath.getPointCount() - 1);
        }

        for (int segmentIndex : MathUtil.count(raypath.getPointCount() - 1)) {
            final double t1 = raypath.getTime(segmentIndex);
            final double t2 = raypath.getTime(segmentIndex + 1);

            if (time >= t1 && time <= t2) {
                final double z1 = raypath.getZ(segmentIndex);
                final double z2 = raypath.getZ(segmentIndex + 1);

                final double ratio = (time - t1) / (t2 - t1);
                return z1 + ratio * (z2 - z1);
            }
        }

        throw new UnsupportedOperationException();
    }

    /**
     * Same time-to-depth lookup for a 2D RayPath, where Y holds the depth.
     */
    public static double computeCartesianDepth(RayPath raypath, double time) {
        if (Double.isNaN(time)) {
            return Double.NaN;
        }

        if (time < raypath.startTime(0)) {
            return raypath.startY(0);
        }

        if (time > raypath.endTime(raypath.getNbSegments() - 1)) {
            return raypath.endY(raypath.getNbSegments() - 1);
        }

        for (int segmentIndex : MathUtil.count(raypath.getNbSegments())) {
            final double t1 = raypath.startTime(segmentIndex);
            final double t2 = raypath.endTime(segmentIndex);

            if (time >= t1 && time <= t2) {
                final double z1 = raypath.startY(segmentIndex);
                final double z2 = raypath.endY(segmentIndex);

                final double ratio = (time - t1) / (t2 - t1);
                return z1 + ratio * (z2 - z1);
            }
        }

        throw new UnsupportedOperationException();
    }

    /**
     * Returns the depth (Y) at a given X, clamped to the end points outside the range. Only
     * segments where X increases can contain distance, and none matching leads to the exception.
     */
    public static double computeCartesianDepthFromDistance(RayPath raypath, double distance) {
        if (Double.isNaN(distance)) {
            return Double.NaN;
        }

        if (distance < raypath.startX(0)) {
            return raypath.startY(0);
        }

        if (distance > raypath.endX(raypath.getNbSegments() - 1)) {
            return raypath.endY(raypath.getNbSegments() - 1);
        }

        for (int segmentIndex : MathUtil.count(raypath.getNbSegments())) {
            final double x1 = raypath.startX(segmentIndex);
            final double x2 = raypath.endX(segmentIndex);

            if (distance >= x1 && distance <= x2) {
                final double z1 = raypath.startY(segmentIndex);
                final double z2 = raypath.endY(segmentIndex);

                final double ratio = (distance - x1) / (x2 - x1);
                return z1 + ratio * (z2 - z1);
            }
        }

        throw new UnsupportedOperationException();
    }

    /**
     * Returns the X reached at the given time, with the same NaN, clamping and segment rules as
     * computeCartesianDepth.
     */
    public static double computeCartesianDistance(RayPath3D raypath, double time) {
        if (Double.isNaN(time)) {
            return Double.NaN;
        }

        if (time < raypath.startTime()) {
            return raypath.startX(0);
        }

        if (time > raypath.endTime()) {
            return raypath.endX(raypath.getNbSegments() - 1);
        }

        for (int segmentIndex : MathUtil.count(raypath.getNbSegments())) {
            final double t1 = raypath.startTime(segmentIndex);
            final double t2 = raypath.endTime(segmentIndex);

            if (time >= t1 && time <= t2) {
                final double z1 = raypath.startX(segmentIndex);
                final double z2 = raypath.endX(segmentIndex);

                final double ratio = (time - t1) / (t2 - t1);
                return z1 + ratio * (z2 - z1);
            }
        }

        throw new UnsupportedOperationException();
    }

    /**
     * 2D RayPath version of the time-to-X lookup.
     */
    public static double computeCartesianDistance(RayPath raypath, double time) {
        if (Double.isNaN(time)) {
            return Double.NaN;
        }

        if (time < raypath.startTime(0)) {
            return raypath.startX(0);
        }

        if (time > raypath.endTime(raypath.getNbSegments() - 1)) {
            return raypath.endX(raypath.getNbSegments() - 1);
        }

        for (int segmentIndex : MathUtil.count(raypath.getNbSegments())) {
            final double t1 = raypath.startTime(segmentIndex);
            final double t2 = raypath.endTime(segmentIndex);

            if (time >= t1 && time <= t2) {
                final double z1 = raypath.startX(segmentIndex);
                final double z2 = raypath.endX(segmentIndex);

                final double ratio = (time - t1) / (t2 - t1);
                return z1 + ratio * (z2 - z1);
            }
        }

        throw new UnsupportedOperationException();
    }

    /**
     * Returns the Z at a given X for a RayPath3D, clamped to the end points and limited to
     * segments where X increases.
     */
    public static double computeCartesianDepthFromDistance(RayPath3D raypath, double distance) {
        if (Double.isNaN(distance)) {
            return Double.NaN;
        }

        if (distance < raypath.startX(0)) {
            return raypath.startZ(0);
        }

        if (distance > raypath.endX(raypath.getNbSegments() - 1)) {
            return raypath.endZ(raypath.getNbSegments() - 1);
        }

        for (int segmentIndex : MathUtil.count(raypath.getNbSegments())) {
            final double x1 = raypath.startX(segmentIndex);
            final double x2 = raypath.endX(segmentIndex);

            if (distance >= x1 && distance <= x2) {
                final double z1 = raypath.startZ(segmentIndex);
                final double z2 = raypath.endZ(segmentIndex);

                final double ratio = (distance - x1) / (x2 - x1);
                return z1 + ratio * (z2 - z1);
            }
        }

        throw new UnsupportedOperationException();
    }

    /**
     * Returns the time at which the ray first crosses the circle lying depth below a cylinder of
     * the given radius, whose axis runs along Y at X = 0, Z = radius. When no segment has real
     * crossings, the time of the point whose depth is nearest the requested one is returned
     * instead.
     */
    public static double computeCylindricalTime(final RayPath3D raypath, final double depth, final double radius) {
        double nearestDepth = Double.POSITIVE_INFINITY;
        double nearestTime = 0d;

        for (int segmentIndex : MathUtil.count(raypath.getNbSegments())) {
            // z coordinates are taken relative to the cylinder axis
            final double x1 = raypath.startX(segmentIndex);
            final double z1 = raypath.startZ(segmentIndex) - radius;
            final double x2 = raypath.endX(segmentIndex);
            final double z2 = raypath.endZ(segmentIndex) - radius;
            final double t1 = raypath.startTime(segmentIndex);
            final double t2 = raypath.endTime(segmentIndex);

            final double dx = x2 - x1;
            final double dz = z2 - z1;
            // Radius of the circle at this depth. Example: radius 100 and depth 10 give 90, the
            // circle passing through Z = 10 on X = 0.
            final double r = radius - depth;
            // Solves |P1 + s (P2 - P1)|^2 = r^2 for the segment parameter s, where a, b and c are
            // the squared length, twice the dot product and the squared start distance minus r^2.
            SecondDegreResolver solver = new SecondDegreResolver(dx * dx + dz * dz, 2d * (dx * x1 + dz * z1), x1 * x1 + z1 * z1 - r * r);

            if (solver.getCountOfRealSolution() > 0) {
                double ratio;
                if (solver.getCountOfRealSolution() == 1) {
                    ratio = solver.getX1();
                } else if (solver.getCountOfRealSolution() == 2) {
                    final double ratio1 = solver.getX1();
                    final double ratio2 = solver.getX2();
                    // Only the smaller root is tested, which is the entry into the circle when
                    // moving along the segment.
                    ratio = Math.min(ratio1, ratio2);
                } else {
                    throw new UnsupportedOperationException();
                }

                // A root outside [0, 1] lies beyond the segment's ends, so the search moves on.
                // Such a segment also does not count toward the nearest fallback.
                if (ratio >= 0 && ratio <= 1) {
                    return t1 + (ratio * (t2 - t1));
                }
            } else {
                double d;
                double t;
                // Parameter of the point on the infinite line closest to the axis, clamped below
                // to the segment's end points.
                double ratio = -(x1 * dx + z1 * dz) / (dx * dx + dz * dz);

                if (ratio <= 0) {
                    d = radius - Math.hypot(x1, z1);
                    t = t1;
                } else if (ratio >= 1) {
                    d = radius - Math.hypot(x2, z2);
                    t = t2;
                } else {
                    double x = dx * ratio + x1;
                    double z = dz * ratio + z1;
                    d = radius - Math.hypot(x, z);
                    t = t1 + (ratio * (t2 - t1));
                }

                // Keeps the candidate whose depth is closest to the requested one. nearestTime
                // stays 0 when no segment contributes.
                if (Math.abs(d - depth) < Math.abs(nearestDepth - depth)) {
                    nearestDepth = d;
                    nearestTime = t;
                }
            }
        }

        return nearestTime;
    }

    /**
     * Returns the depth at a given time, measured from the cylinder surface of the given radius
     * toward its axis (X = 0, Z = radius), as radius minus the distance from the axis. A null or
     * empty ray gives positive infinity.
     */
    public static double computeCylindricalDepth(final RayPath3D raypath, final double time, final double radius) {
        if (raypath == null || raypath.trajectoires.length == 0 || raypath.tps.length == 0) {
            return Double.POSITIVE_INFINITY;
        }

        double x0 = raypath.trajectoires[0];
        double z0 = raypath.trajectoires[2];
        double t0 = raypath.tps[0];

        if (time <= t0) {
            // Times at or before the first sample clamp to it. Example: radius 100 and point (0,
            // 10) give 100 - 90 = 10.
            return radius - Math.hypot(x0, z0 - radius);
        }

        // Walks the sampled points, carrying the previous one in x0, z0 and t0, and interpolates X
        // and Z inside the first interval whose end time reaches time.
        for (int i : MathUtil.range(1, raypath.tps.length - 1)) {
            double x1 = raypath.trajectoires[3 * i];
            double z1 = raypath.trajectoires[3 * i + 2];
            double t1 = raypath.tps[i];

            if (time <= t1) {
                double factor = (time - t0) / (t1 - t0);
                double x = x0 + factor * (x1 - x0);
                double z = z0 + factor * (z1 - z0);
                return radius - Math.hypot(x, z - radius);
            }

            x0 = x1;
            z0 = z1;
            t0 = t1;
        }

        // Times beyond the last sample visited clamp to that point's depth.
        return radius - Math.hypot(x0, z0 - radius);
    }

}
