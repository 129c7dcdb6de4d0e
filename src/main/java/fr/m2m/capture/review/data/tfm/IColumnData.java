package fr.m2m.capture.review.data.tfm;

import java.util.List;

/** A column of pixels of a TFM image. */
public interface IColumnData {
    /**
     * The horizontal coordinate shared by the pixels of this column.
     */
    float getHorizontalCoord();

    List<IPixelData> getPixels();
}
