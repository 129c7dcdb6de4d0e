/*
 * Carries the settings of one shot as plain values behind IShot. Every field is set once in the
 * constructor and returned unchanged by its getter. Nothing is checked, copied or wrapped, so
 * nulls and the caller's maps are kept as given.
 */
package fr.m2m.capture.review.model.sweep.dto;

import fr.m2m.capture.review.gain.IDacCurve;
import fr.m2m.capture.review.gain.ITcgCurve;
import fr.m2m.capture.review.sweep.IAperture;
import fr.m2m.capture.review.sweep.IFocusing;
import fr.m2m.capture.review.sweep.IRaypath;
import fr.m2m.capture.review.sweep.IShot;

import java.util.Map;

/**
 * One shot, as given.
 */
public class ShotDTO implements IShot {

    /**
     * Shot angle, returned as given; no unit is applied or converted here.
     */
    private final double angle;
    private final double skew;
    private final IRaypath raypath;
    private final IAperture aperture;
    private final IFocusing focusing;
    /**
     * Delays keyed by Integer, held as the caller's own map: later changes to it show through
     * getEmissionDelays.
     */
    private final Map<Integer, Double> emissionDelays;
    /**
     * Held as the caller's map, like the emission delays, with no copy or read-only wrapper.
     */
    private final Map<Integer, Double> receptionDelays;
    private final ITcgCurve tcgCurve;
    private final IDacCurve dacCurve;
    /**
     * Kept as a primitive, so it can never be null, unlike the curves and maps.
     */
    private final double beamBalancingGain;

    /**
     * Accepts null for every object argument; the getters then simply return null.
     */
    public ShotDTO(double angle, double skew, IRaypath raypath, IAperture aperture, IFocusing focusing,
            Map<Integer, Double> emissionDelays, Map<Integer, Double> receptionDelays, ITcgCurve tcgCurve,
            IDacCurve dacCurve, double beamBalancingGain) {
        this.angle = angle;
        this.skew = skew;
        this.raypath = raypath;
        this.aperture = aperture;
        this.focusing = focusing;
        this.emissionDelays = emissionDelays;
        this.receptionDelays = receptionDelays;
        this.tcgCurve = tcgCurve;
        this.dacCurve = dacCurve;
        this.beamBalancingGain = beamBalancingGain;
    }

    @Override
    public double getAngle() {
        return angle;
    }

    @Override
    public double getSkew() {
        return skew;
    }

    @Override
    public IRaypath getRaypath() {
        return raypath;
    }

    @Override
    public IAperture getAperture() {
        return aperture;
    }

    @Override
    public IFocusing getFocusing() {
        return focusing;
    }

    @Override
    public Map<Integer, Double> getEmissionDelays() {
        return emissionDelays;
    }

    @Override
    public Map<Integer, Double> getReceptionDelays() {
        return receptionDelays;
    }

    @Override
    public ITcgCurve getTcgCurve() {
        return tcgCurve;
    }

    @Override
    public IDacCurve getDacCurve() {
        return dacCurve;
    }

    @Override
    public double getBeamBalancingGain() {
        return beamBalancingGain;
    }
}
