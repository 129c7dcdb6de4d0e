/*
 * Builds a normalized magnitude spectrum from another signal node. The node listens to its source
 * node. Each instance wraps one source instance, computes its spectrum on first use and keeps it
 * in value for later calls. getValues runs a real FFT in place on a copy of the samples and turns
 * the packed output into magnitudes scaled so the largest is 1.
 */
package fr.pelnenia.civavisu.base.data;

import fr.pelnenia.tdsalgo.Signal;
import fr.pelnenia.tdsalgo.TdsFFT;
import fr.pelnenia.tdsalgo.TdsTools;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;

public class SpectreSignalNode extends ASignalNode {

	private ISignalNode sigNode;

	public SpectreSignalNode(ISignalNode sigNode) {
		this.sigNode = sigNode;
		listenTo(sigNode);
	}

	@Override
	protected ISignalInstance newInstance() throws UnavailableInstanceException {
		return new SpectreSignalInstance(sigNode.getInstance());
	}

	private class SpectreSignalInstance extends ASignalInstance {

		private ISignalInstance sig;

		private Signal value = null;

		public SpectreSignalInstance(ISignalInstance sig) {
			this.sig = sig;
		}

		@Override
		public Signal computeSignal() throws InterruptedException {
			synchronized (this) {
				// Only the cache check runs under the lock; the spectrum is computed outside it.
				if (value != null)
					return value;
			}

			// Frequency step is 1 / (dt × count), where count is what TdsTools.powOfTwo returns
			// for the length; for example dt 0.01 and count 1024 give about 0.0977.
			final double spectreDt = 1 / (sig.getDt() * TdsTools.powOfTwo(sig.getLength()));

			final Signal tmp = sig.getSignal();
			final double[] spectre = tmp.getRe();

			value = new Signal(0, spectreDt, getValues(spectre), null);
			return value;
		}

		@Override
		public double getMaxSigValue() throws InterruptedException {
			synchronized (this) {
				if (value == null)
					value = computeSignal();
			}

			// Starting at 0 means an all-zero spectrum reports 0.
			double maxval = 0;
			final double[] spectre = value.getRe();

			for (int i = 0; i < spectre.length; i++)
				if (maxval < spectre[i])
					maxval = spectre[i];

			return maxval;
		}

		@Override
		public double getMinSigValue() throws InterruptedException {
			synchronized (this) {
				if (value == null)
					value = computeSignal();
			}

			// getValues produces only values at or above zero, so for such spectra this stays 0.
			double minval = 0;
			final double[] spectre = value.getRe();

			for (int i = 0; i < spectre.length; i++)
				if (minval > spectre[i])
					minval = spectre[i];

			return minval;
		}

	}

	private double[] getValues(double[] vals) throws InterruptedException {
		// The clone keeps the in-place FFT from writing into the array that powOfTwoRound returns.
		final double[] vals2 = TdsTools.powOfTwoRound(vals).clone();
		final int l2 = vals2.length;
		TdsFFT.TdsRfft_d(vals2, 1);

		// l2 / 2 + 1 bins; for example l2 = 8 gives 5.
		final double[] spectre = new double[l2 / 2 + 1];

		// The code reads index 0 as the first bin and index 1 as the last bin, and it keeps only
		// their absolute values.
		spectre[0] = (vals2[0] < 0 ? -vals2[0] : vals2[0]);
		spectre[l2 / 2] = (vals2[1] < 0 ? -vals2[1] : vals2[1]);

		double ix2, maxval;
		maxval = spectre[0];
		if (maxval < spectre[l2 / 2])
			maxval = spectre[l2 / 2];

		// Bin i is the modulus of the pair (2i, 2i+1); for example 3 and 4 give 5.
		for (int i = 1, imax = l2 / 2; i < imax; i++) {
			ix2 = 2 * i;
			spectre[i] = Math.sqrt(vals2[(int) ix2] * vals2[(int) ix2] + vals2[(int) ix2 + 1] * vals2[(int) ix2 + 1]);
			if (maxval < spectre[i])
				maxval = spectre[i];
		}

		// Each value is divided by the peak so the largest becomes 1. This step is skipped when
		// every value is zero, which avoids dividing by zero.
		if (maxval != 0) {
			maxval = 1.0 / maxval;
			for (int i = 0, imax = l2 / 2 + 1; i < imax; i++)
				spectre[i] *= maxval;
		}
		return spectre;
	}
}
