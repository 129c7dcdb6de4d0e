package fr.m2m.capture.review.gain;

import java.util.List;

/** TCG of a salvo, one curve per shot. */
public interface ITcg {
    /**
     * One curve per shot, so the list size is the shot count.
     */
    List<ITcgCurve> getCurves();
}
