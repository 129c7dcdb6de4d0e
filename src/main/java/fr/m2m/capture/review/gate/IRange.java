package fr.m2m.capture.review.gate;

/** Range of a gate: in sound path or in depth. */
public interface IRange {
    /**
     * A range is of one of the two kinds; use the view that matches its kind.
     */
    ISoundpathRange asSoundpathRange();

    IDepthRange asDepthRange();
}
