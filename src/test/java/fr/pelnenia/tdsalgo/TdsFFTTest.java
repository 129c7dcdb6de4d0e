/*
 * TdsRfft_d transforms a real signal in place, with direction 1 forward and -1 inverse. The first
 * test checks the packed layout of eight samples, and the second a round trip, also for the
 * complex TdsFft_2d on three samples.
 */
package fr.pelnenia.tdsalgo;

import org.junit.Assert;
import org.junit.Test;

public class TdsFFTTest {

	private static final double EPS = 1e-9;

	@Test
	public void realTransformPacksDcAndNyquistFirst() {
		final double[] sig = {1, 2, 3, 4, 5, 6, 7, 8};
		TdsFFT.TdsRfft_d(sig, 1);
		// The DC bin is 1 + 2 + … + 8 = 36.
		Assert.assertEquals(36., sig[0], EPS);
		// Nyquist bin: sum of (-1)^j x_j
		Assert.assertEquals(-4., sig[1], EPS);
		// bin 1 of a ramp: real part -4, imaginary part 4 (1 + sqrt 2)
		Assert.assertEquals(-4., sig[2], EPS);
		// 4(1 + √2) ≈ 9.657.
		Assert.assertEquals(4. * (1 + Math.sqrt(2)), sig[3], EPS);
	}

	@Test
	public void inverseGivesTheSignalBack() {
		final double[] orig = {0.5, -1, 2, 3, 0, 0, 7, -2};
		final double[] sig = orig.clone();
		TdsFFT.TdsRfft_d(sig, 1);
		// The samples come back unchanged, so the inverse includes the 1/n scaling.
		TdsFFT.TdsRfft_d(sig, -1);
		Assert.assertArrayEquals(orig, sig, EPS);

		final double[] re = {1, 2, 3};
		final double[] im = {0, 0, 0};
		TdsFFT.TdsFft_2d(re, im, 1);
		// The imaginary parts start at zero, and the real parts are checked after the round trip.
		TdsFFT.TdsFft_2d(re, im, -1);
		Assert.assertArrayEquals(new double[] {1, 2, 3}, re, EPS);
	}
}
