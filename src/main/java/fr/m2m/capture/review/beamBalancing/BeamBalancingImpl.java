/*
 * Reads the beam gains of the calibration once, keeping the calibration's beam order, and stores
 * them in a read-only list that getGains returns on every call.
 */
package fr.m2m.capture.review.beamBalancing;

import fr.m2m.capture.review.gain.IBeamBalancing;
import fr.pelnenia.impact.uimodel.Beam;
import fr.pelnenia.impact.uimodel.CalibrationAmplitudeMulti;
import fr.pelnenia.impact.uimodel.Rafale;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Beam balancing of a salvo: the gain (dB) of each shot, in shot order.
 */
public class BeamBalancingImpl implements IBeamBalancing {

    private final List<Double> gains;

    public BeamBalancingImpl(Rafale rafale, CalibrationAmplitudeMulti calibrationAmplitude) {
        final List<Double> list = new ArrayList<>();
        // Without a beam balancing in the calibration the list stays empty, so getGains returns an
        // empty list and never null.
        if (calibrationAmplitude.getBeamBalancing() != null) {
            for (Beam beam : calibrationAmplitude.getBeamBalancing().getBeams()) {
                list.add(beam.getGain());
            }
        }
        // The wrapper stops callers from adding or removing gains, and no other reference to the
        // local list exists.
        this.gains = Collections.unmodifiableList(list);
    }

    @Override
    public List<Double> getGains() {
        return gains;
    }
}
