/*
 * Copies a model curve into unmodifiable lists of times of flight and gains, leaving out the
 * points flagged as discarded, and serves as both a TCG and a DAC curve. The curves method
 * converts a whole model list in order.
 */
package fr.m2m.capture.review.tcg;

import fr.m2m.capture.review.gain.IDacCurve;
import fr.m2m.capture.review.gain.ITcgCurve;
import fr.pelnenia.impact.uimodel.Curve;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Amplitude curve of one shot: gain (dB) against time of flight (ns), discarded points left out.
 */
public class CurveImpl implements ITcgCurve, IDacCurve {

    private final int shotId;
    private final List<Double> tofs;
    private final List<Double> gains;

    public CurveImpl(Curve curve) {
        this.shotId = curve.getIdTir();
        final List<Double> tofList = new ArrayList<>();
        final List<Double> gainList = new ArrayList<>();
        final List<Boolean> discarded = curve.getDiscardedPoints();
        // Walks the tofs; flags past the end of a shorter discarded list, and null flags, keep the
        // point. Example: tofs [10, 20, 30] with discarded [false, true] keeps 10 and 30.
        for (int i = 0; i < curve.getTofs().size(); i++) {
            if (i < discarded.size() && Boolean.TRUE.equals(discarded.get(i))) {
                continue;
            }
            tofList.add(curve.getTofs().get(i));
            // Gains are read at the same index as tofs, so the gains list must be at least as long
            // as the tofs list.
            gainList.add(curve.getGains().get(i));
        }
        this.tofs = Collections.unmodifiableList(tofList);
        this.gains = Collections.unmodifiableList(gainList);
    }

    public int getShotId() {
        return shotId;
    }

    public List<Double> getTofs() {
        return tofs;
    }

    public List<Double> getGains() {
        return gains;
    }

    static List<CurveImpl> curves(List<Curve> modelCurves) {
        final List<CurveImpl> list = new ArrayList<>();
        for (Curve curve : modelCurves) {
            list.add(new CurveImpl(curve));
        }
        return Collections.unmodifiableList(list);
    }
}
