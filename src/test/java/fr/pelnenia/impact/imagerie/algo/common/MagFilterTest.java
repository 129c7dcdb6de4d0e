package fr.pelnenia.impact.imagerie.algo.common;

import org.junit.Assert;
import org.junit.Test;

/**
 * Interpolation of the scan images between samples, and its behaviour at the border of the
 * recorded data (missing samples are NaN).
 */
public class MagFilterTest {

	@Test
	public void linearInterpolatesBetweenTheFourNeighbours() {
		// Half-way in both directions gives the mean of the four corners: (2 + 4 + 6 + 8) / 4 = 5.
		Assert.assertEquals(5f, MagFilter.Linear.filter4(0.5f, 0.5f, 0.5f, 0.5f, 2f, 4f, 6f, 8f), 1e-6f);
		// The first two arguments weight 4 and 8 in turn: 0.25 × 4 + 0.75 × 8 = 1 + 6 = 7.
		Assert.assertEquals(7f, MagFilter.Linear.filter2(0.25f, 0.75f, 4f, 8f), 1e-6f);
	}

	@Test
	public void borderFilterNeverSpreadsDataIntoTheMissingSide() {
		// near the recorded sample: its value; past the middle, on the missing side: nothing
		Assert.assertEquals(4f, MagFilter.LinearWithBorder.filter2(0.75f, 0.25f, 4f, Float.NaN), 0f);
		Assert.assertTrue(Float.isNaN(MagFilter.LinearWithBorder.filter2(0.25f, 0.75f, 4f, Float.NaN)));
		// one edge of the cell missing: interpolation along the recorded edge only
		Assert.assertEquals(7f, MagFilter.LinearWithBorder.filter4(0.25f, 0.75f, 0.25f, 0.75f, Float.NaN, Float.NaN, 4f, 8f), 1e-6f);
	}
}
