/*
 * Builds the DAC of a salvo from the calibration's DAC model curves, each converted by
 * CurveImpl.curves, in the same order.
 */
package fr.m2m.capture.review.tcg;

import fr.m2m.capture.review.gain.IDac;
import fr.m2m.capture.review.gain.IDacCurve;
import fr.pelnenia.impact.uimodel.CalibrationAmplitudeMono;
import fr.pelnenia.impact.uimodel.Rafale;

import java.util.ArrayList;
import java.util.List;

/**
 * DAC of a salvo: the amplitude calibration curves, one per shot.
 */
public class DacImpl implements IDac {

    private final List<IDacCurve> curves;

    public DacImpl(CalibrationAmplitudeMono calibrationAmplitude, Rafale rafale) {
        // The copy is needed because the List<CurveImpl> from curves cannot be assigned as a
        // List<IDacCurve>.
        this.curves = new ArrayList<>(CurveImpl.curves(calibrationAmplitude.getDac().getCurve()));
    }

    @Override
    public List<IDacCurve> getCurves() {
        return curves;
    }
}
