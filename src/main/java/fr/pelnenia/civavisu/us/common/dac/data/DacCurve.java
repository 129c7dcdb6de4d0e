/*
 * Stores a curve as a list of points, each point pairing a tof value with a gain value that cannot
 * change after construction.
 */
package fr.pelnenia.civavisu.us.common.dac.data;

import java.util.ArrayList;
import java.util.List;

public class DacCurve {

    public static class DacPoint {
        private final double tof;
        private final double gain;

        public DacPoint(double tof, double gain) {
            this.tof = tof;
            this.gain = gain;
        }

        public double getTOF() {
            return tof;
        }

        public double getGain() {
            return gain;
        }
    }

    private final List<DacPoint> points = new ArrayList<>();

    public DacCurve(List<DacPoint> points) {
        // Copies the caller's entries, so later changes to the passed list leave this curve
        // unaffected; a null argument throws here.
        this.points.addAll(points);
    }

    public List<DacPoint> getPoints() {
        return points;
    }
}
