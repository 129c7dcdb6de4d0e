package fr.m2m.capture.review.data.tfm;

/** One pixel of a TFM image or echo. */
public interface IPixelData {
    /**
     * Coordinates in the image plane, horizontal then vertical, with the pixel amplitude.
     */
    float getHorizontalCoord();

    float getVerticalCoord();

    float getValue();
}
