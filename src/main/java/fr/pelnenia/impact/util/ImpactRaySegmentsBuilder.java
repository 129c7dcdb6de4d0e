/*
 * Turns a ray state into flat coordinate lists for drawing, splitting each path into a near field
 * and a far field part by the two-way travel time to its beam's near field distance, and sorting
 * focal point positions the same way. build takes a single-trajectory path when the focal point
 * list is null, and otherwise walks the time slots. getBounds reruns the slot walk to widen x and
 * z extents instead of filling lists. Nothing here clears the lists, so repeated builds append to
 * earlier output.
 */
package fr.pelnenia.impact.util;

import fr.pelnenia.impact.core.ObservableListCore;
import fr.pelnenia.impact.core.utils.collection.CollectionUtil;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.uimodel.BeamCharacteristics;

import java.util.ArrayList;
import java.util.List;

/** Builds the near field and far field segment lists for rendering. */
public class ImpactRaySegmentsBuilder {

  private static final double EPSILON = 1.e-4d;

  /**
   * Each segment appends the whole array from getSegments; its indices 0 to 2 hold the start and 3
   * to 5 the end, with x at 0 and 3 and z at 2 and 5.
   */
  private final List<Double> nearFieldSegmentList = new ArrayList<>();
  private final List<Double> farFieldSegmentList = new ArrayList<>();
  /**
   * Three values per focal point, x, y, z, taken from the end of the last segment of the path cut
   * at the focal time.
   */
  private final List<Double> nearFieldFpList = new ArrayList<>();
  private final List<Double> farFieldFpList = new ArrayList<>();

  private final IRaysStateInfo raysInfo;
  private final boolean isTOFD;
  private final double vitessePiece;
  private final double vitesseSabot;
  private final double[] bounds;

  public ImpactRaySegmentsBuilder(IRaysStateInfo raysInfo, boolean isTOFD, double vitessePiece, double vitesseSabot) {
    this.raysInfo = raysInfo;
    this.isTOFD = isTOFD;
    // distance en millimetre et vitesse en m/s, donc il faut diviser par 1000
    this.vitessePiece = vitessePiece / 1000d;
    // Same scaling for the delay line speed, so 1480 m/s is stored as 1.48.
    this.vitesseSabot = vitesseSabot / 1000d;
    // Layout is minX, maxX, two y entries fixed at 0, minZ, maxZ; the infinities let the first
    // updateXZBounds call set both ends of each range.
    bounds = new double[]{Double.POSITIVE_INFINITY, Double.NEGATIVE_INFINITY, 0, 0, Double.POSITIVE_INFINITY,
      Double.NEGATIVE_INFINITY};
  }

  public List<Double> getNearFieldSegmentList() {
    return nearFieldSegmentList;
  }

  public List<Double> getFarFieldSegmentList() {
    return farFieldSegmentList;
  }

  public List<Double> getNearFieldFpList() {
    return nearFieldFpList;
  }

  public List<Double> getFarFieldFpList() {
    return farFieldFpList;
  }

  /**
   * The array is not reset, so each call widens the extents from earlier calls.
   */
  public double[] getBounds() {
    // Bounds are filled by the same traversal, which leaves the segment lists untouched in this
    // mode.
    build(true);
    return bounds;
  }

  public void build() {
    // An empty but non-null list still takes the slot walk, and the slot count then stays at the
    // shot count.
    if (null == raysInfo.getFocalPoints()) {
      buildMono();
    } else {
      build(false);
    }
  }

  /**
   * Draws only slot 0 and fills only the near field segment list; the far field and focal point
   * lists are left untouched.
   */
  private void buildMono() {
    if (raysInfo == null || !raysInfo.checkRaypathValidity()) {
      return;
    }
    if (raysInfo.getBeamCharacteristics() == null) {
      return;
    }
    double[] trajetRef = raysInfo.getTrajet3D(0, null);
    double[] trajetDirect = raysInfo.getTrajet3DDirect(0, null);

    boolean valid = true;
    // A direct path with fewer than two segments leaves valid false, so nothing is added.
    if (NativeRaypathTools.getNbSegments(trajetDirect) < 2) {
      valid = false;
    }

    boolean isMirror = raysInfo.isSpecimenMirrorMode();
    double[] newTrajetRef;
    // TOFD keeps the reference path as is; mirror mode converts it with zero skips, and the plain
    // case uses the state's skip count.
    if (isTOFD) {
      newTrajetRef = trajetRef;
    } else if (isMirror) {
      newTrajetRef = NativeRaypathTools.convertRaypath(trajetRef, 0, true);
    } else {
      newTrajetRef = NativeRaypathTools.convertRaypath(trajetRef, raysInfo.getNbSkips(), true);
    }

    if (valid) {
      double maxTime = raysInfo.getMaxTime();
      // The path is cut at maxTime before its segments are counted, so only segments within that
      // time are drawn.
      newTrajetRef = NativeRaypathTools.limit(newTrajetRef, 0, maxTime);
      int nbSegments = NativeRaypathTools.getNbSegments(newTrajetRef);
      if (isTOFD) {
        // TOFD draws at most the first two segments of the cut path.
        nbSegments = Math.min(2, nbSegments);
      }
      for (int segmentIndex : MathUtil.count(nbSegments)) {
        double[] segment = NativeRaypathTools.getSegments(newTrajetRef, segmentIndex);
        nearFieldSegmentList.addAll(CollectionUtil.toList(segment));
      }
      // A second pass appends copies with both endpoint x values negated, drawing the same legs
      // mirrored about x = 0.
      if (isTOFD) {
        for (int inputSegment : MathUtil.count(nbSegments)) {
          double[] segment = NativeRaypathTools.getSegments(newTrajetRef, inputSegment);
          segment[0] = -segment[0];
          segment[3] = -segment[3];
          nearFieldSegmentList.addAll(CollectionUtil.toList(segment));
        }
      }
    }
  }

  private void build(boolean buildBounds) {
    if (raysInfo == null || !raysInfo.checkRaypathValidity()) {
      return;
    }
    int nbSlot = raysInfo.getShotCount();
    ObservableListCore<BeamCharacteristics> beamCharacteristicsList = raysInfo.getBeamCharacteristicsList();
    // Each slot reads its own beam distance by index, so a missing beam list or a size that
    // differs from the shot count ends the build with no output.
    if (beamCharacteristicsList == null || nbSlot != beamCharacteristicsList.size()) {
      return;
    }
    double[] focalPointList = CollectionUtil.toDoubleArray(raysInfo.getFocalPoints());
    double maxTime = raysInfo.getMaxTime();
    boolean focusFinite = raysInfo.isFocusFinite();

    if (focalPointList.length != 0) {
      // Each focal point takes three values, so 10 shots with 24 values give 8 slots.
      nbSlot = Math.min(focalPointList.length / 3, nbSlot);
    }

    boolean valid = true;
    boolean trajetValid = true;
    boolean isMirror = raysInfo.isSpecimenMirrorMode();

    // Bounds mode visits only the first and last slots: 5 slots give step 4, visiting slots 0 and
    // 4; a single slot gives step 1.
    int step = buildBounds ? (nbSlot - 1) == 0 ? 1 : nbSlot - 1 : 1;
    for (int timeSlot = 0; timeSlot < nbSlot && trajetValid; timeSlot += step) {
      double[] trajetRef = raysInfo.getTrajet3D(timeSlot, null);
      double[] trajetDirect = raysInfo.getTrajet3DDirect(timeSlot, null);

      if (NativeRaypathTools.getNbSegments(trajetDirect) < 2) {
        trajetValid = false;
        // The return ends the whole build, keeping whatever earlier slots already appended.
        return;
      }

      double[] newTrajetRef;
      if (isMirror) {
        // Mirror mode draws the direct path unchanged instead of converting the reference path.
        newTrajetRef = trajetDirect;
      } else {
        int nbLayers = raysInfo.getNbSkips();
        newTrajetRef = NativeRaypathTools.convertRaypath(trajetRef, nbLayers, true);
      }

      double timeNearField;

      if (buildBounds) {
        // With maxTime as the near field time, the whole path counts as near field and the far
        // field block below never runs.
        timeNearField = maxTime;
      } else {
        double distanceNearField = beamCharacteristicsList.get(timeSlot).getDistance();
        if (vitesseSabot == 0.0d) {
          //assuming delay h2o bandpiece is 0, just truncate the drawn beam if its mapped distance has not reached the bandpiece
          timeNearField = 2d * (distanceNearField / vitessePiece);
        } else {
          // trajetRef[7] is the time spent in the delay line. If the near field distance lies inside it,
          // the two-way time uses the delay speed only; otherwise the remaining distance is travelled
          // back and forth in the specimen.
          double maxTimeInSabot = trajetRef[7];
          // Example: trajetRef[7] = 4 and speed 1.48 give 2.96 mm in the delay line; a 10 mm
          // distance leaves 7.04 mm in the specimen, 2 * 7.04 / 5.9 ≈ 2.39, so the near field time
          // is about 6.39.
          double maxDistanceInSabot = 0.5d * (maxTimeInSabot * vitesseSabot);

          if (distanceNearField <= maxDistanceInSabot) {
            timeNearField = 2 * (distanceNearField / vitesseSabot);
          } else {
            double distanceInPiece = distanceNearField - maxDistanceInSabot;
            double timeInPiece = 2d * (distanceInPiece / vitessePiece);
            timeNearField = maxTimeInSabot + timeInPiece;
          }
        }
      }

      // Far field/nearfield restrain by focalPoint
      if (focusFinite) {
        int nbSegments = NativeRaypathTools.getNbSegments(trajetDirect);
        valid &= nbSegments > 0;
        if (valid) {
          int inputSegment = 0;
          double minDist = Double.POSITIVE_INFINITY;
          double[] minPts = new double[3];
          double[] pts = new double[3];
          double alpha;
          double[] points = NativeRaypathTools.extractPoints(focalPointList, timeSlot);
          // Keeps the segment whose orthogonal projection of the focal point lies within it (alpha
          // from 0 to 1) at the smallest distance; if no projection qualifies, segment 0 and the
          // point (0, 0, 0) are used.
          for (int i = 0; i < nbSegments; i++) {

            // Find closest segment
            double[] segment = NativeRaypathTools.getSegments(trajetDirect, i);
            alpha = GeoTools.getAlphaProjeteOrtho(segment, points);
            if (alpha >= 0d && alpha <= 1d) {
              pts = GeoTools.getProjectionOrtho(segment, points);
              double d = GeoTools.distance(pts, points);
              if (d < minDist) {
                inputSegment = i;
                minDist = d;
                minPts = pts;
              }
            }
          }
          // The focal time is measured on the direct path, then the drawn path is cut there so the
          // end of its last segment marks the focal point on that path.
          double time = NativeRaypathTools.getTimeFromPoint(trajetDirect, minPts, inputSegment);
          double[] ffnewTrajetRef = NativeRaypathTools.limit(newTrajetRef, 0, time);
          int ffnbSegments = NativeRaypathTools.getNbSegments(ffnewTrajetRef);
          double[] lastSegment = NativeRaypathTools.getSegments(ffnewTrajetRef, ffnbSegments - 1);

          if (buildBounds) {
            // In bounds mode the focal point end widens the extents instead of being listed.
            updateXZBounds(lastSegment[3], lastSegment[5]);
          } else {
            double segmentTime = NativeRaypathTools.endTime(ffnewTrajetRef, ffnbSegments - 1);
            // A focal point reached before the near field time goes to the near field list,
            // otherwise to the far field list.
            if (segmentTime < timeNearField) {
              nearFieldFpList.add(lastSegment[3]);
              nearFieldFpList.add(lastSegment[4]);
              nearFieldFpList.add(lastSegment[5]);
            } else {
              farFieldFpList.add(lastSegment[3]);
              farFieldFpList.add(lastSegment[4]);
              farFieldFpList.add(lastSegment[5]);
            }
          }
        }
      }

      if (valid) {

        // Near field
        double[] nearFieldTrajetRef;
        // Near field runs from 0 to the earlier of the near field time and maxTime.
        nearFieldTrajetRef = NativeRaypathTools.limit(newTrajetRef, 0, Math.min(timeNearField, maxTime));
        int nbSegments = NativeRaypathTools.getNbSegments(nearFieldTrajetRef);

        for (int inputSegment : MathUtil.count(nbSegments)) {
          double[] segment = NativeRaypathTools.getSegments(nearFieldTrajetRef, inputSegment);
          if (!buildBounds) {
            nearFieldSegmentList.addAll(CollectionUtil.toList(segment));
          }
          if (buildBounds) {
            updateXZBounds(segment[0], segment[2]);
            updateXZBounds(segment[3], segment[5]);
          }
        }

        // Far field covers the rest of the path from the near field time up to maxTime, and exists
        // only when maxTime is later.
        if (maxTime > timeNearField) {
          // Far field
          double[] farFieldTrajetRef;
          farFieldTrajetRef = NativeRaypathTools.limit(newTrajetRef, timeNearField, maxTime);
          nbSegments = NativeRaypathTools.getNbSegments(farFieldTrajetRef);
          for (int inputSegment : MathUtil.count(nbSegments)) {
            double[] segment = NativeRaypathTools.getSegments(farFieldTrajetRef, inputSegment);
            if (!buildBounds) {
              farFieldSegmentList.addAll(CollectionUtil.toList(segment));
            }
            if (buildBounds) {
              updateXZBounds(segment[0], segment[2]);
              updateXZBounds(segment[3], segment[5]);
            }
          }
        }
      }
    }
  }

  /**
   * Only min and max x at 0 and 1 and min and max z at 4 and 5 change; entries 2 and 3 keep their
   * starting zeros.
   */
  private void updateXZBounds(double x, double z) {
    if (bounds[0] > x) {
      bounds[0] = x;
    }
    if (bounds[1] < x) {
      bounds[1] = x;
    }
    if (bounds[4] > z) {
      bounds[4] = z;
    }
    if (bounds[5] < z) {
      bounds[5] = z;
    }
  }
}
