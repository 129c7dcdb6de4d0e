/*
 * Holds three immutable settings for CaptureSeg3DAlgo. The temporal distance limits the time
 * coherence test, dy sets how far adjacent nappe sets are looked up, and the scanning threshold
 * limits the distance test. build copies them from a SegmentConsign.
 */
package fr.pelnenia.impact.segmentation.param3d;

import fr.pelnenia.impact.uimodel.SegmentConsign;

public class CaptureSeg3DConsign {
    private final double temporalDistance;
    private final int dy;
    private final double scanningThreshold;

    public static CaptureSeg3DConsign build(SegmentConsign consign) {
        return new CaptureSeg3DConsign(consign.getTemporalDistance(), consign.getDy(), consign.getScanningThreshold());
    }

    public CaptureSeg3DConsign( double temporalDistance, int dy, double scanningThreshold) {
        this.temporalDistance = temporalDistance;
        this.dy = dy;
        this.scanningThreshold = scanningThreshold;
    }

  public double getScanningThreshold() {
    return scanningThreshold;
  }

  public double  getTemporalDistance() {
    return temporalDistance;
  }

  public int getDy() {
    return dy;
  }
}
