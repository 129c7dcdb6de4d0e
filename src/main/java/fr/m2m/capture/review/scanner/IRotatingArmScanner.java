package fr.m2m.capture.review.scanner;

import java.util.List;

/** A rotating arm scanner (three encoders). */
public interface IRotatingArmScanner extends IScanner {
    /**
     * The list holds one entry per encoder, three here.
     */
    List<IEncodedAxis> getEncodedAxis();
}
