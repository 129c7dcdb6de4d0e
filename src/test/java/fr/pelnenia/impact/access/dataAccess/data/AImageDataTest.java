package fr.pelnenia.impact.access.dataAccess.data;

import fr.m2m.capture.review.data.tfm.IImageData;

import org.junit.Assert;
import org.junit.Test;

/** Bilinear interpolation of a regular image and of a window cut from it. */
public class AImageDataTest {

	@Test
	public void limitedImageInterpolatesInItsOwnCoordinates() {
		// 5 columns by 2 rows, step 1; each pixel holds its column index.
		final ARegularImageData image = new ARegularImageData(5, 2, 1f, 1f) {
			@Override
			protected float getPixelValue(int columnIndex, int rowIndex) {
				return columnIndex;
			}
		};
		// The window starts at 1.5, so its local coordinate 1 is the image's 2.5.
		final IImageData limited = image.limit(1.5f, 4f, 0f, 1f);

		// Local column 1 is image column 2.5, halfway between pixel values 2 and 3, so
		// interpolation gives 2.5; row 0.5 changes nothing since both rows are equal.
		Assert.assertEquals(2.5f, limited.getValue(1f, 0.5f), 1e-6f);
	}
}
