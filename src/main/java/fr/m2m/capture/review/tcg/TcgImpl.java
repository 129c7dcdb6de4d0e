package fr.m2m.capture.review.tcg;

import fr.m2m.capture.review.gain.ITcg;
import fr.m2m.capture.review.gain.ITcgCurve;
import fr.m2m.capture.review.gate.IGate;
import fr.pelnenia.impact.uimodel.CalibrationAmplitude;
import fr.pelnenia.impact.uimodel.Rafale;

import java.util.ArrayList;
import java.util.List;

/**
 * TCG of a salvo: the amplitude calibration curves, one per shot, with the synchronizing gate of
 * the salvo if it has one.
 */
public class TcgImpl implements ITcg {

    private final List<ITcgCurve> curves;
    private final IGate synchronizingGate;

    /**
     * The curves come from the calibration's DAC, in model order. The gate is stored as given, so
     * it is null when the caller passes none.
     */
    public TcgImpl(CalibrationAmplitude calibrationAmplitude, Rafale rafale, IGate synchronizingGate) {
        this.curves = new ArrayList<>(CurveImpl.curves(calibrationAmplitude.getDac().getCurve()));
        this.synchronizingGate = synchronizingGate;
    }

    @Override
    public List<ITcgCurve> getCurves() {
        return curves;
    }

    public IGate getSynchronizingGate() {
        return synchronizingGate;
    }
}
