package fr.m2m.capture.review.scanner;

import java.util.List;

/** A one or two encoder scanner. */
public interface IBasicScanner extends IScanner {
    /**
     * The list holds one entry per encoder, one or two here.
     */
    List<IEncodedAxis> getEncodedAxis();
}
