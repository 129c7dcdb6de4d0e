package fr.m2m.capture.review.scanner;

import java.util.List;

/** A roll scanner (two encoders). */
public interface IRollScanner extends IScanner {
    /**
     * The list holds one entry per encoder, two here.
     */
    List<IEncodedAxis> getEncodedAxis();
}
