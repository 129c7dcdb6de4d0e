/*
 * Checks computeScanning, which maps an interval onto pixel indices and gives the fractions of the
 * two edge pixels left out. It also checks that computeInterpolant evaluates bilinearly on a 2 by
 * 2 grid.
 */
package fr.pelnenia.civavisu.core.graph.image.algo;

import org.junit.Assert;
import org.junit.Test;

public class SmoothAlgoUtilTest {

	private static final double EPS = 1e-12;

	@Test
	public void scanningGivesThePartlyCoveredEdgePixels() {
		// Pixels are 1 wide and start at 0. 0.25 lies in pixel 0, whose first quarter is left out.
		// 1.5 lies in pixel 1, whose last half is left out.
		final SmoothAlgoUtil.Scanning s = SmoothAlgoUtil.computeScanning(0.25, 1.5, 0., 1., 10);
		Assert.assertEquals(0, s.begin);
		Assert.assertEquals(1, s.end);
		Assert.assertEquals(0.25, s.beginexcluded, EPS);
		Assert.assertEquals(0.5, s.endexcluded, EPS);
	}

	@Test
	public void scanningWithANegativeStepAndClipping() {
		// pixels of 2 units going down from 10: pixel k spans [10 - 2k - 2, 10 - 2k]
		final SmoothAlgoUtil.Scanning s = SmoothAlgoUtil.computeScanning(7., 20., 10., -2., 5);
		// 20 lies above pixel 0 and is clipped to 10, so pixel 0 is whole. 7 splits pixel 1, which
		// spans [6, 8], leaving out its half below 7.
		Assert.assertEquals(0, s.begin);
		Assert.assertEquals(1, s.end);
		Assert.assertEquals(0., s.beginexcluded, EPS);
		Assert.assertEquals(0.5, s.endexcluded, EPS);
	}

	@Test
	public void interpolationIsBilinearInsideACell() throws Exception {
		// Grid x values are 0 and 2, y values are 0 and 1, and the values 10i + j give corners 0,
		// 1, 10 and 11.
		final SmoothAlgoUtil.Interpolant in = SmoothAlgoUtil.computeInterpolant(new SmoothAlgoUtil.IDataAccessor() {
			@Override
			public int getNx() {
				return 2;
			}

			@Override
			public int getNy() {
				return 2;
			}

			@Override
			public double getX(final int i) {
				return 2 * i;
			}

			@Override
			public double getY(final int j) {
				return j;
			}

			@Override
			public double getValue(final int i, final int j) {
				return 10 * i + j;
			}
		});
		// At the cell centre (1, 0.5) the bilinear value is the mean of the four corners: 22 / 4 =
		// 5.5.
		Assert.assertEquals(5.5, in.evaluate(0, 0, 1., 0.5), EPS);
		// Extending the plane to (5, 3) would give 5·5 + 3 = 28; the expected 11 is the far
		// corner's value, so points past the cell are held at its edge.
		Assert.assertEquals(11., in.evaluate(0, 0, 5., 3.), EPS);
	}
}
