/*
 * Supplies an ATFM inspection (specimen) grid as the rectangle image. The salvo's ATFMData is
 * loaded by the constructor. The first getImage call builds a regular image from the inspection
 * width, height and flat grid, sized to the area accessor, and every later call returns that same
 * cached instance.
 */
package fr.pelnenia.impact.imagerie.algo.rectangle.accessor.acq;

import fr.pelnenia.impact.access.dataAccess.data.ARegularImageData;
import fr.pelnenia.impact.imagerie.algo.common.MagFilter;
import fr.pelnenia.impact.imagerie.algo.rectangle.accessor.acq.area.IAreaAccessor;
import fr.pelnenia.impact.imagerie.algo.rectangle.accessor.base.ARectangleAccessor;
import fr.pelnenia.impact.model.data.frame.data.ATFMData;
import fr.pelnenia.impact.model.data.frame.data.DataAccessorProvider;
import fr.m2m.capture.review.data.tfm.IImageData;

import java.awt.image.IndexColorModel;

public class AtfmSpecimenRectangleAccessor extends ARectangleAccessor {

	private final ATFMData data;

	private IImageData image;

	public AtfmSpecimenRectangleAccessor(IAreaAccessor areaAccessor, DataAccessorProvider dataAccessorProvider, int salvoId, double ampRef, IndexColorModel colorModel, float minColorThreshold, float maxColorThreshold, MagFilter magFilter) {
		super(areaAccessor, ampRef, colorModel, minColorThreshold, maxColorThreshold, magFilter);
		data = dataAccessorProvider.getAtfmDataAccessor().getAtfmData(salvoId);
	}
	
	@Override
	public IImageData getImage() {
		if(image == null) {
			float width = (float) areaAccessor.getWidth();
			float height = (float) areaAccessor.getHeight();
			
			int columnCount = data.getWidthInspection();
			int rowCount = data.getHeightInspection();

			// Dividing by count minus one places the outer samples exactly on the area boundary.
			// Example: a height of 4 with 5 rows gives a row step of 1.
			image = new ARegularImageData(columnCount, rowCount, width / (columnCount - 1), height / (rowCount - 1)) {
				
				@Override
				protected float getPixelValue(int columnIndex, int rowIndex) {
					// Flat index in row-major order. Example: with 50 columns, row 3 and column 7
					// map to entry 157.
					int index = rowIndex * columnCount + columnIndex;
					return data.getGridInspection()[index];
				}
			};
		}
		return image;
	}


}
