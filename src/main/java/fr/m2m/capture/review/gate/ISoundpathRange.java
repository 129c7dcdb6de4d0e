package fr.m2m.capture.review.gate;

/** Gate range in time (ns). */
public interface ISoundpathRange extends IRange {
    /**
     * Times in ns, where a depth range holds depths in mm.
     */
    double getStartTime();

    double getEndTime();
}
