package fr.m2m.capture.review.gate;

/** Gate range in depth (mm). */
public interface IDepthRange extends IRange {
    /**
     * Depths in mm, where a sound path range holds times in ns.
     */
    double getStartDepth();

    double getEndDepth();
}
