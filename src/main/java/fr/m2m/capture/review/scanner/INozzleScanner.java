package fr.m2m.capture.review.scanner;

import java.util.List;

/** A nozzle scanner (three encoders). */
public interface INozzleScanner extends IScanner {
    /**
     * The list holds one entry per encoder, three here.
     */
    List<IEncodedAxis> getEncodedAxis();
}
