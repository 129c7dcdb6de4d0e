/*
 * Builds the list of patches, each joining a stretch of one shot's path to a stretch of another's,
 * from a trajectory accessor. getPatchList takes one of two routes. If the trajectory accessor has
 * a patchwork, its patches are clipped to each shot's time window and projected with the frame.
 * Otherwise the ray paths of neighbouring shots are paired segment by segment. Both routes use
 * getShotIds and the getStartTime/getEndTime windows that subclasses supply. Shot ids and the
 * patch list are built on first request and then kept; the other getters return constructor
 * values.
 */
package fr.pelnenia.impact.imagerie.algo.patchwork.accessor.base;

import fr.pelnenia.civa.math.CoordSystemImm;
import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.imagerie.algo.common.MagFilter;
import fr.pelnenia.impact.imagerie.algo.patchwork.PatchData;
import fr.pelnenia.impact.imagerie.algo.patchwork.accessor.acq.trajet.base.ITrajetAccessor;
import fr.pelnenia.impact.uimodel.Patch;
import fr.pelnenia.impact.uimodel.Patchwork;
import fr.pelnenia.impact.uimodel.PseudoShot;
import fr.pelnenia.xtools.geom.g3d.Point3d;
import fr.m2m.capture.collection.lazy.Lazy;
import fr.m2m.capture.collection.list.IntList;
import fr.m2m.capture.collection.list.adapted.IntAdaptedList;

import java.awt.image.IndexColorModel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class APatchWorkAccessor implements IPatchWorkAccessor {
    /**
     * Supplies shot numbering, ray paths, the optional patchwork, the skip count and the
     * projection frame; it is queried again each time a cache is built.
     */
    private final ITrajetAccessor trajetAccessor;
    private final double ampRef;
    private final IndexColorModel colorModel;
    private final float minColorThreshold;
    private final float maxColorThreshold;
    private final MagFilter magFilter;

    /**
     * Each holder keeps the value computed by its getter's first call, so later calls reuse it
     * instead of recomputing.
     */
    private final Lazy<IntList> shotList = new Lazy<>();
    private final Lazy<List<PatchData>> patchList = new Lazy<>();

    public APatchWorkAccessor(final ITrajetAccessor trajectoryAccessor, final double pAmpRef, final IndexColorModel colorModel, final float minColorThreshold, final float maxColorThreshold, final MagFilter magFilter) {
        this.trajetAccessor = trajectoryAccessor;
        this.ampRef = pAmpRef;
        this.colorModel = colorModel;
        this.minColorThreshold = minColorThreshold;
        this.maxColorThreshold = maxColorThreshold;
        this.magFilter = magFilter;
    }

    @Override
    public IntList getShotIds() {
        // Shot ids are consecutive from getFirstTrajetNum(): entry i is first + i. With first 100
        // and 3 trajectories the list is 100, 101, 102; a count of 0 gives an empty list.
        return shotList.computeIfAbsent(() -> new IntAdaptedList(trajetAccessor.getNbTrajets(), index -> trajetAccessor.getFirstTrajetNum() + index));
    }

    @Override
    public List<PatchData> getPatchList() {
        return patchList.computeIfAbsent(() -> {
            final Patchwork patchwork = trajetAccessor.getPatchWork();
            // A non-null patchwork selects the patch route; null falls back to pairing the ray
            // paths of neighbouring shots.
            if (patchwork != null) {
                // Récupération des patches du patchwork
                final List<PatchData> list = new ArrayList<>();

                //On recupere exactement les segments en entrant dans le rectangle

                for(final Patch patch : patchwork.getPatch()) {
                    // Only patches whose skip index does not exceed the skip count are kept. A
                    // patch exactly at the skip count is also forced to end at each shot's end
                    // time below.
                    if (patch.getSkipIndex() <= trajetAccessor.getSkipCount()) {
                        // A patch is read from its first two pseudo-shots, and s1 and s2 go
                        // through the same start and end clipping.
                        final PseudoShot s1 = patch.getPseudoShot().get(0);
                        final PseudoShot s2 = patch.getPseudoShot().get(1);

                        // Coordinates are rounded to the nearest shot number only to look up time
                        // windows; PatchData.compute still receives the unrounded coordinates, so
                        // 12.4 uses shot 12's window but passes 12.4.
                        final int shot1 = (int) Math.round(s1.getCoord());
                        final int shot2 = (int) Math.round(s2.getCoord());
                        final double t1min;
                        final double x1min;
                        final double y1min;
                        final double z1min;
                        // A pseudo-shot starting before its shot's start time is cut to that time,
                        // and its position is interpolated linearly along the first-to-last
                        // segment. With times 10 to 30 and a start time of 15, pourcent is 0.25,
                        // so an x running from 0 to 8 becomes 2.
                        if (s1.getFirstTime() < getStartTime(shot1)) {
                            t1min = getStartTime(shot1);
                            final double pourcent = (t1min - s1.getFirstTime()) / (s1.getLastTime() - s1.getFirstTime());
                            x1min = s1.getFisrtX() + pourcent * (s1.getLastX() - s1.getFisrtX());
                            y1min = s1.getFisrtY() + pourcent * (s1.getLastY() - s1.getFisrtY());
                            z1min = s1.getFisrtZ() + pourcent * (s1.getLastZ() - s1.getFisrtZ());
                        } else {
                            t1min = s1.getFirstTime();
                            x1min = s1.getFisrtX();
                            y1min = s1.getFisrtY();
                            z1min = s1.getFisrtZ();
                        }
                        final double t1max;
                        final double x1max;
                        final double y1max;
                        final double z1max;
                        // The end is moved to the shot's end time when the pseudo-shot runs past
                        // it, and always when the patch sits at the skip count. In that second
                        // case an end time later than getLastTime gives pourcent above 1, so the
                        // position is extrapolated: times 10 to 30 with an end of 40 give 1.5.
                        if ((s1.getLastTime() > getEndTime(shot1)) || (patch.getSkipIndex() == trajetAccessor.getSkipCount())){
                            t1max = getEndTime(shot1);
                            final double pourcent = (t1max - s1.getFirstTime()) / (s1.getLastTime() - s1.getFirstTime());
                            x1max = s1.getFisrtX() + pourcent * (s1.getLastX() - s1.getFisrtX());
                            y1max = s1.getFisrtY() + pourcent * (s1.getLastY() - s1.getFisrtY());
                            z1max = s1.getFisrtZ() + pourcent * (s1.getLastZ() - s1.getFisrtZ());
                        } else {
                            t1max = s1.getLastTime();
                            x1max = s1.getLastX();
                            y1max = s1.getLastY();
                            z1max = s1.getLastZ();
                        }
                        final double t2min;
                        final double x2min;
                        final double y2min;
                        final double z2min;
                        // The second pseudo-shot is clipped against its own shot's window, by the
                        // same rules as the first.
                        if (s2.getFirstTime() < getStartTime(shot2)) {
                            t2min = getStartTime(shot2);
                            final double pourcent = (t2min - s2.getFirstTime()) / (s2.getLastTime() - s2.getFirstTime());
                            x2min = s2.getFisrtX() + pourcent * (s2.getLastX() - s2.getFisrtX());
                            y2min = s2.getFisrtY() + pourcent * (s2.getLastY() - s2.getFisrtY());
                            z2min = s2.getFisrtZ() + pourcent * (s2.getLastZ() - s2.getFisrtZ());
                        } else {
                            t2min = s2.getFirstTime();
                            x2min = s2.getFisrtX();
                            y2min = s2.getFisrtY();
                            z2min = s2.getFisrtZ();
                        }
                        final double t2max;
                        final double x2max;
                        final double y2max;
                        final double z2max;
                        if ((s2.getLastTime() > getEndTime(shot2)) || (patch.getSkipIndex() == trajetAccessor.getSkipCount())){
                            t2max = getEndTime(shot2);
                            final double pourcent = (t2max - s2.getFirstTime()) / (s2.getLastTime() - s2.getFirstTime());
                            x2max = s2.getFisrtX() + pourcent * (s2.getLastX() - s2.getFisrtX());
                            y2max = s2.getFisrtY() + pourcent * (s2.getLastY() - s2.getFisrtY());
                            z2max = s2.getFisrtZ() + pourcent * (s2.getLastZ() - s2.getFisrtZ());
                        } else {
                            t2max = s2.getLastTime();
                            x2max = s2.getLastX();
                            y2max = s2.getLastY();
                            z2max = s2.getLastZ();
                        }

                        // The patch is kept only if both clipped intervals still have positive
                        // length; a pseudo-shot lying wholly outside its shot's window fails here.
                        if (t1min < t1max && t2min < t2max){
                            // Projection des extrémités dans le repère image (u, v)
                            final CoordSystemImm coord = trajetAccessor.getCoordSystemImm();
                            final double xC = coord.getX0();
                            final double yC = coord.getY0();
                            final double zC = coord.getZ0();
                            final double ux = coord.getUx();
                            final double uy = coord.getUy();
                            final double uz = coord.getUz();
                            final double vx = coord.getVx();
                            final double vy = coord.getVy();
                            final double vz = coord.getVz();
                            // Each end point is mapped to (u, v) by its dot product with the
                            // frame's u and v axes plus the frame offsets.
                            final double u1min = ux * x1min + uy * y1min + uz * z1min + xC;
                            final double v1min = vx * x1min + vy * y1min + vz * z1min + zC;
                            final double u1max = ux * x1max + uy * y1max + uz * z1max + xC;
                            final double v1max = vx * x1max + vy * y1max + vz * z1max + zC;
                            final double u2min = ux * x2min + uy * y2min + uz * z2min + xC;
                            final double v2min = vx * x2min + vy * y2min + vz * z2min + zC;
                            final double u2max = ux * x2max + uy * y2max + uz * z2max + xC;
                            final double v2max = vx * x2max + vy * y2max + vz * z2max + zC;
                            final PatchData patchData = PatchData.compute(s1.getCoord(), u1min, v1min, t1min, u1max, v1max,
                                    t1max, s2.getCoord(), u2min, v2min, t2min, u2max, v2max, t2max);

                            // compute may return null, and such results are left out of the list.
                            if (patchData != null) {
                                list.add(patchData);
                            }
                        }
                    }
                }
                return list;
            } else {
                // Récupération des trajets
                int maxNbSegments = 0;
                // The segment count is the largest over all shots, so the pairing loop reaches
                // every segment index that any shot has.
                final IntList shotList = getShotIds();
                for(int shotNum = 0; shotNum < shotList.size(); shotNum++) {
                    final RayPath3D iterRp = trajetAccessor.getRayPath3D(shotList.get(shotNum));
                    final int nbSegments = iterRp.getNbSegments();
                    if (maxNbSegments < nbSegments) {
                        maxNbSegments = nbSegments;
                    }
                }

                final List<PatchData> list = new ArrayList<>();

                // The outer loop runs over segment indices and the inner loop over neighbouring
                // shot pairs (i, i+1), so results are ordered by segment and then by pair. With
                // fewer than two shots the list stays empty.
                for(int segmentNum = 0; segmentNum < maxNbSegments; segmentNum++) {


                    for(int shotNum1 = 0; shotNum1 < shotList.size() - 1; shotNum1++) {
                        final int shotNum2 = shotNum1 + 1;

                        final int shot1 = shotList.get(shotNum1);
                        final int shot2 = shotList.get(shotNum2);

                        final RayPath3D rp1 = trajetAccessor.getRayPath3D(shot1);
                        final RayPath3D rp2 = trajetAccessor.getRayPath3D(shot2);

                        // A pair is skipped for this segment index unless both shots have that
                        // segment.
                        if (segmentNum < rp1.getNbSegments() && segmentNum < rp2.getNbSegments()) {
                            // Each interval is the overlap of the segment's time span with the
                            // shot's window: a segment from 5 to 20 and a window from 8 to 25 give
                            // 8 to 20.
                            final double t1min = MathUtil.max(rp1.startTime(segmentNum), getStartTime(shot1));
                            final double t1max = MathUtil.min(rp1.endTime(segmentNum), getEndTime(shot1));
                            final double t2min = MathUtil.max(rp2.startTime(segmentNum), getStartTime(shot2));
                            final double t2max = MathUtil.min(rp2.endTime(segmentNum), getEndTime(shot2));

                            if (t1min < t1max && t2min < t2max) {
                                // Positions come from the ray path at the clipped times. Their X
                                // and Z go straight into compute as u and v, with no frame
                                // projection as in the patch route.
                                final Point3d s1p1min = rp1.getPosition(t1min);
                                final Point3d s1p1max = rp1.getPosition(t1max);
                                final Point3d s1p2min = rp2.getPosition(t2min);
                                final Point3d s1p2max = rp2.getPosition(t2max);

                                // Here the integer shot numbers serve as the shot coordinates
                                // passed to compute.
                                final PatchData patchData = PatchData.compute(shot1, s1p1min.getX(), s1p1min.getZ(), t1min, s1p1max.getX(),
                                        s1p1max.getZ(), t1max, shot2, s1p2min.getX(), s1p2min.getZ(), t2min, s1p2max.getX(),
                                        s1p2max.getZ(), t2max);

                                if (patchData != null) {
                                    list.add(patchData);
                                }
                            }
                        }
                    }
                }
                // The result of this route is returned wrapped as a read-only list.
                return Collections.unmodifiableList(list);
            }
        });
    }

    /**
     * The reference amplitude, color settings and magnitude filter are returned exactly as given
     * to the constructor.
     */
    @Override
    public double getAmpRef() {
        return ampRef;
    }

    @Override
    public IndexColorModel getIndexColorModel() {
        return colorModel;
    }

    @Override
    public float getMinColorThreshold() {
        return minColorThreshold;
    }

    @Override
    public float getMaxColorThreshold() {
        return maxColorThreshold;
    }

    @Override
    public MagFilter getMagFilter() {
        return magFilter;
    }

}
