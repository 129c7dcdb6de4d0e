/*
 * Wraps a flat TFM value array as a regular image over the area held by the base class. The
 * wrapper is built on the first getImage call and reused after that. Pixel reads index straight
 * into the data's grid array, so its length must cover width times height.
 */
package fr.pelnenia.impact.imagerie.algo.rectangle.accessor.acq;

import fr.pelnenia.impact.access.dataAccess.data.ARegularImageData;
import fr.pelnenia.impact.imagerie.algo.common.MagFilter;
import fr.pelnenia.impact.imagerie.algo.rectangle.accessor.acq.area.IAreaAccessor;
import fr.pelnenia.impact.imagerie.algo.rectangle.accessor.base.ARectangleAccessor;
import fr.pelnenia.impact.model.data.frame.data.FTPData;
import fr.m2m.capture.review.data.tfm.IImageData;

import java.awt.image.IndexColorModel;

public class TfmRectangleAccessor extends ARectangleAccessor {

    private final FTPData data;
    private IImageData image;

    public TfmRectangleAccessor(IAreaAccessor areaAccessor, FTPData data, int salvoId, double ampRef, IndexColorModel colorModel, float minColorThreshold, float maxColorThreshold, MagFilter magFilter) {
        super(areaAccessor, ampRef, colorModel, minColorThreshold, maxColorThreshold, magFilter);
        this.data = data;
    }

    @Override
    public IImageData getImage() {
        if (image == null) {
            float widthFloat = (float) getWidth();
            float heightFloat = (float) getHeight();

            int imageWidth = data.getWidth();
            int imageHeight = data.getHeight();

            // Step is size over points minus one so the edge samples land on the area border.
            image = new ARegularImageData(imageWidth, imageHeight, widthFloat / (imageWidth - 1), heightFloat / (imageHeight - 1)) {
                @Override
                protected float getPixelValue(int x, int y) {
                    // grid is stored row by row
                    int iGrid = y * imageWidth + x;
                    // For a width of 4, pixel (1, 2) reads index 2 * 4 + 1 = 9; an index past the
                    // array end throws.
                    return data.getGrid()[iGrid];
                }
            };
        }

        return image;
    }

}
