package fr.m2m.capture.review.data.tfm;

import java.util.Collection;
import java.util.List;

/** A TFM image. */
public interface IImageData {
    float getValue(float horizontalCoord, float verticalCoord);

    /**
     * Pixels as a plain collection; columns and rows give them in order.
     */
    Collection<IPixelData> getPixels();

    List<IColumnData> getColumns();

    List<IRowData> getRows();

    float getWidth();

    float getHeight();

    /** View of the pixels inside the given coordinates. */
    IImageData limit(float firstH, float lastH, float firstV, float lastV);
}
