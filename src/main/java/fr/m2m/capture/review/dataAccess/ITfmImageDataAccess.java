package fr.m2m.capture.review.dataAccess;

/** Reads the recorded TFM images. */
public interface ITfmImageDataAccess {
    /**
     * Lowest, highest and reference amplitude of the TFM images.
     */
    float getMinImageValue();

    float getMaxImageValue();

    float getRefImageValue();
}
