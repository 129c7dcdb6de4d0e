/*
 * Tells which kinds of TFM data a salvo recorded and creates accessors to reach them.
 */
package fr.m2m.capture.review.salvo;

import fr.m2m.capture.review.dataAccess.ITfmFmcChannelDataAccess;
import fr.m2m.capture.review.dataAccess.ITfmImageDataAccess;

/** What is recorded for a TFM salvo. */
public interface ITfmRecording {
    /**
     * One flag per data kind, each paired with the create method of that kind.
     */
    boolean hasImage();

    boolean hasFmc();

    ITfmImageDataAccess createImageDataAccess();

    ITfmFmcChannelDataAccess createFmcChannelDataAccess();
}
