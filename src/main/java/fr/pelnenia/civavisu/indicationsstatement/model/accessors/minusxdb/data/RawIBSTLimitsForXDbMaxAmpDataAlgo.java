/*
 * Finds, in two passes over the accessor's data iterator, how far the acquisitions near the peak
 * amplitude spread, keeping eight {min, max} pairs that start as NaN. build must run before the
 * getters. Each getter turns one pair into an Interval and throws IllegalStateException while that
 * pair is still NaN, which also happens if build was never called. The four index extents come
 * from the indexation tool, which maps each sample's numeric id to its indices.
 */
package fr.pelnenia.civavisu.indicationsstatement.model.accessors.minusxdb.data;

import fr.pelnenia.civa.util.IInterruptedIterator;
import fr.pelnenia.civavisu.mt.common.algo.IAccessor;
import fr.pelnenia.civavisu.src.ibst.util.IBSTIndexationTool;
import fr.pelnenia.civavisu.src.ibst.util.IBSTIndices;
import fr.pelnenia.civavisu.us.common.scan.cscan.DataAcquisition;
import fr.pelnenia.xtools.geom.g1d.Interval;

/**
 * Bounds of the samples whose amplitude stays within threshold dB of the maximum amplitude: a
 * first pass finds the maximum, a second one widens the intervals over the samples reaching
 * max * 10^(-|threshold| / 20). Without any sample there are no limits, and reading them fails.
 */
class RawIBSTLimitsForXDbMaxAmpDataAlgo {

	/**
	 * Each array is {min, max}; NaN in slot 0 marks a pair that has never been widened.
	 */
	private final double[] tps = newBounds();
	private final double[] numEchRel = newBounds();
	private final double[] incr = newBounds();
	private final double[] bal = newBounds();
	private final double[] iNum = newBounds();
	private final double[] bNum = newBounds();
	private final double[] sNum = newBounds();
	private final double[] tNum = newBounds();

	void build(final IAccessor<DataAcquisition> accessor, final double threshold,
			final IBSTIndexationTool indexTool) throws InterruptedException {
		// First pass: the largest getAmpAlongMax over all samples, with NEGATIVE_INFINITY as the
		// sentinel for an empty iterator.
		double max = Double.NEGATIVE_INFINITY;
		IInterruptedIterator<DataAcquisition> it = accessor.getDataIterator();
		while (it.hasNext()) {
			final double amp = it.next().getAmpAlongMax();
			if (amp > max) {
				max = amp;
			}
		}
		// No sample: return with every pair still NaN, so every getter throws.
		if (max == Double.NEGATIVE_INFINITY) {
			return;
		}
		// The threshold's sign is ignored. For example, max 800 with a threshold of -6 or 6 gives
		// 800 * 10^(-0.3) ≈ 800 * 0.501 ≈ 401.
		final double limit = max * Math.pow(10., -Math.abs(threshold) / 20.);
		// A fresh iterator is needed because the first pass consumed the previous one.
		it = accessor.getDataIterator();
		while (it.hasNext()) {
			final DataAcquisition data = it.next();
			// Written as a negated >= so that a NaN amplitude is skipped too.
			if (!(data.getAmpAlongMax() >= limit)) {
				continue;
			}
			widen(tps, data.getTof());
			widen(numEchRel, data.getRelativeEchNum());
			widen(incr, data.incr);
			widen(bal, data.bal);
			final IBSTIndices indices = indexTool.getIndicesFromIndex(data.getNumId());
			widen(iNum, indices.getI());
			widen(bNum, indices.getB());
			widen(sNum, indices.getS());
			widen(tNum, indices.getT());
		}
	}

	private static double[] newBounds() {
		return new double[] {Double.NaN, Double.NaN};
	}

	/**
	 * The first value sets both ends; later values only push them outward. Values 5, 2, 9 leave
	 * {2, 9}.
	 */
	private static void widen(final double[] bounds, final double value) {
		if (Double.isNaN(bounds[0]) || value < bounds[0]) {
			bounds[0] = value;
		}
		if (Double.isNaN(bounds[1]) || value > bounds[1]) {
			bounds[1] = value;
		}
	}

	/**
	 * Checking slot 0 is enough: widen sets both slots from the same first value, so they stop
	 * being NaN together.
	 */
	private static Interval toInterval(final double[] bounds) {
		if (Double.isNaN(bounds[0])) {
			throw new IllegalStateException("no sample reaches the threshold");
		}
		return new Interval(bounds[0], bounds[1]);
	}

	Interval getTpsInterval() {
		return toInterval(tps);
	}

	Interval getNumEchRelInterval() {
		return toInterval(numEchRel);
	}

	Interval getIncrInterval() {
		return toInterval(incr);
	}

	Interval getBalInterval() {
		return toInterval(bal);
	}

	Interval getINumInterval() {
		return toInterval(iNum);
	}

	Interval getBNumInterval() {
		return toInterval(bNum);
	}

	Interval getSNumInterval() {
		return toInterval(sNum);
	}

	Interval getTNumInterval() {
		return toInterval(tNum);
	}
}
