package fr.m2m.capture.review.salvo;

import fr.m2m.capture.review.dataAccess.ITfmImageDataAccess;

/** What is recorded for an ATFM salvo. */
public interface IAtfmRecording {
    /**
     * The specimen image may be absent, and this tells which case holds.
     */
    boolean hasSpecimenImage();

    ITfmImageDataAccess createSpecimenImageDataAccess();
}
