package fr.pelnenia.tdsalgo;

/**
 * In-place discrete Fourier transforms. Direction 1 is the forward transform (kernel
 * exp(-2i.pi.jk/N)); direction -1 is the inverse, scaled by 1/N so that a forward then inverse
 * transform gives back the input. Power-of-two lengths use a radix-2 FFT, other lengths a direct
 * transform.
 */
public final class TdsFFT {

	private TdsFFT() {
	}

	/**
	 * Complex transform of (re, im), in place. A null im is taken as all zeros and then only re
	 * receives the result.
	 */
	public static void TdsFft_2d(final double[] re, final double[] im, final int dir) {
		final int n = re.length;
		// With a null im the imaginary part goes to a scratch array and is lost.
		final double[] imag = im != null ? im : new double[n];
		transform(re, imag, dir >= 0);
		// Only the inverse is scaled; direction 0 counts as forward.
		if (dir < 0) {
			for (int i = 0; i < n; i++) {
				re[i] /= n;
				imag[i] /= n;
			}
		}
	}

	/**
	 * Transform of a real signal of even length N, in place. The forward result is packed: slot 0
	 * holds bin 0 (DC), slot 1 the real bin N/2 (Nyquist), and slots 2k, 2k+1 the real and
	 * imaginary parts of bin k for 0 < k < N/2. The inverse takes that packing back to the signal.
	 */
	public static void TdsRfft_d(final double[] data, final int dir) {
		// n must be even; n/2 is the Nyquist slot. Example for n = 8: slot 0 bin 0, slot 1 bin 4,
		// slots 2..7 bins 1..3.
		final int n = data.length;
		final double[] re = new double[n];
		final double[] im = new double[n];
		if (dir >= 0) {
			System.arraycopy(data, 0, re, 0, n);
			transform(re, im, true);
			data[0] = re[0];
			// The imaginary parts of bins 0 and N/2 of a real signal are zero, which frees slot 1
			// for the Nyquist value.
			data[1] = re[n / 2];
			for (int k = 1; k < n / 2; k++) {
				data[2 * k] = re[k];
				data[2 * k + 1] = im[k];
			}
		} else {
			// The imaginary parts of bins 0 and N/2 stay zero, as the packing has no room for
			// them.
			re[0] = data[0];
			re[n / 2] = data[1];
			for (int k = 1; k < n / 2; k++) {
				re[k] = data[2 * k];
				im[k] = data[2 * k + 1];
				// Hermitian symmetry of the spectrum of a real signal.
				re[n - k] = re[k];
				im[n - k] = -im[k];
			}
			transform(re, im, false);
			for (int i = 0; i < n; i++) {
				data[i] = re[i] / n;
			}
		}
	}

	private static void transform(final double[] re, final double[] im, final boolean forward) {
		final int n = re.length;
		// Lengths 0 and 1 are their own transform.
		if (n <= 1) {
			return;
		}
		// Not a power of two: 6 & 5 is 4, so length 6 takes the O(n^2) direct transform.
		if ((n & (n - 1)) != 0) {
			dft(re, im, forward);
			return;
		}
		// Bit-reversal permutation.
		for (int i = 1, j = 0; i < n; i++) {
			// j walks i's bit-reversed index by carrying from the top bit; for n = 8, index 1
			// pairs with 4 and 3 with 6.
			int bit = n >> 1;
			for (; (j & bit) != 0; bit >>= 1) {
				j ^= bit;
			}
			j ^= bit;
			// Swapping only when i < j exchanges each pair once; a second swap would undo it.
			if (i < j) {
				double t = re[i];
				re[i] = re[j];
				re[j] = t;
				t = im[i];
				im[i] = im[j];
				im[j] = t;
			}
		}
		// Negative angle for forward, matching the exp(-2i.pi.jk/N) kernel.
		final double sign = forward ? -1. : 1.;
		for (int len = 2; len <= n; len <<= 1) {
			// Twiddle step for blocks of length len: -pi for len 2, -pi/2 for len 4 when forward.
			final double ang = sign * 2 * Math.PI / len;
			for (int i = 0; i < n; i += len) {
				for (int k = 0; k < len / 2; k++) {
					final double wr = Math.cos(ang * k);
					final double wi = Math.sin(ang * k);
					final int a = i + k;
					final int b = a + len / 2;
					final double xr = re[b] * wr - im[b] * wi;
					final double xi = re[b] * wi + im[b] * wr;
					re[b] = re[a] - xr;
					im[b] = im[a] - xi;
					re[a] += xr;
					im[a] += xi;
				}
			}
		}
	}

	private static void dft(final double[] re, final double[] im, final boolean forward) {
		final int n = re.length;
		final double sign = forward ? -1. : 1.;
		// Separate output arrays, as every output bin reads all the inputs.
		final double[] outR = new double[n];
		final double[] outI = new double[n];
		for (int k = 0; k < n; k++) {
			for (int j = 0; j < n; j++) {
				// Reducing j*k modulo n in a long avoids int overflow and keeps the angle below
				// 2.pi for precision.
				final double ang = sign * 2 * Math.PI * ((long) j * k % n) / n;
				outR[k] += re[j] * Math.cos(ang) - im[j] * Math.sin(ang);
				outI[k] += re[j] * Math.sin(ang) + im[j] * Math.cos(ang);
			}
		}
		System.arraycopy(outR, 0, re, 0, n);
		System.arraycopy(outI, 0, im, 0, n);
	}
}
