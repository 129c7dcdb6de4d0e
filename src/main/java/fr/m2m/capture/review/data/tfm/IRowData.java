package fr.m2m.capture.review.data.tfm;

import java.util.List;

/** A row of pixels of a TFM image. */
public interface IRowData {
    /**
     * The vertical coordinate shared by the pixels of this row.
     */
    float getVerticalCoord();

    List<IPixelData> getPixels();
}
