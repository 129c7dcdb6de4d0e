/*
 * Exposes an S-scan grid, fetched from the data provider for one salvo and image, as a regular
 * image laid over the area held by the base class. The grid is looked up once at construction. The
 * image wrapper is built on the first getImage call and reused after that. Each pixel read goes
 * back to the grid, and an absent sample reads as NaN.
 */
package fr.pelnenia.impact.imagerie.algo.rectangle.accessor.acq;

import fr.pelnenia.impact.access.dataAccess.data.ARegularImageData;
import fr.pelnenia.impact.imagerie.algo.common.MagFilter;
import fr.pelnenia.impact.imagerie.algo.rectangle.accessor.acq.area.IAreaAccessor;
import fr.pelnenia.impact.imagerie.algo.rectangle.accessor.base.ARectangleAccessor;
import fr.pelnenia.impact.model.data.frame.data.DataAccessorProvider;
import fr.pelnenia.impact.model.data.frame.grid.base.IFrameGrid;
import fr.pelnenia.impact.uimodel.EnumScanType;
import fr.m2m.capture.review.data.standard.ISampleData;
import fr.m2m.capture.review.data.tfm.IImageData;

import java.awt.image.IndexColorModel;

public class RectangleTcgPersistenceAccessor extends ARectangleAccessor {

    private final IFrameGrid remnentGrid;
    private IImageData image;

    public RectangleTcgPersistenceAccessor(IAreaAccessor areaAccessor, DataAccessorProvider dataAccessorProvider, int salvoId, int imageId, double ampRef, IndexColorModel colorModel, float minColorThreshold, float maxColorThreshold, MagFilter magFilter) {
        super(areaAccessor, ampRef, colorModel, minColorThreshold, maxColorThreshold, magFilter);

        // The provider's result is cast, so a grid of another type fails here with a
        // ClassCastException rather than at the first pixel read.
        this.remnentGrid = (IFrameGrid) dataAccessorProvider.getGrid(salvoId, imageId, EnumScanType.S_SCAN);
    }

    @Override
    public IImageData getImage() {
        if (image == null) {
            float widthFloat = (float) getWidth();
            float heightFloat = (float) getHeight();

            int imageWidth = remnentGrid.getXSize();
            int imageHeight = remnentGrid.getYSize();

            // Spacing divides the size by the point count minus one so the first and last samples
            // sit on opposite edges: a width of 10 over 11 columns gives a step of 1.0.
            image = new ARegularImageData(imageWidth, imageHeight, widthFloat / (imageWidth - 1), heightFloat / (imageHeight - 1)) {
                @Override
                protected float getPixelValue(int x, int y) {
                    // Sampling goes through the grid on every read, so the wrapper keeps no copy
                    // of the values.
                    ISampleData sample = remnentGrid.getSampleAt(x, y);
                    return sample != null ? sample.getValue() : Float.NaN;
                }
            };
        }

        return image;
    }
}
