package fr.m2m.capture.review.gain;

import java.util.List;

/** DAC of a salvo, one curve per shot. */
public interface IDac {
    /**
     * One curve per shot, so the list size is the shot count.
     */
    List<IDacCurve> getCurves();
}
