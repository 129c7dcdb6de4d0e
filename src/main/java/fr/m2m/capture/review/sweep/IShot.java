/*
 * Declares one shot: its angle and skew, ray path, aperture, focusing, emission and reception
 * delay maps keyed by integer, TCG and DAC curves, and balancing gain.
 */
package fr.m2m.capture.review.sweep;

import fr.m2m.capture.review.gain.IDacCurve;
import fr.m2m.capture.review.gain.ITcgCurve;
import java.util.Map;

/** One shot of a sweep. */
public interface IShot {
    double getAngle();

    double getSkew();

    IRaypath getRaypath();

    IAperture getAperture();

    IFocusing getFocusing();

    Map<Integer, Double> getEmissionDelays();

    Map<Integer, Double> getReceptionDelays();

    ITcgCurve getTcgCurve();

    IDacCurve getDacCurve();

    double getBeamBalancingGain();
}
