package fr.pelnenia.impact.presenter.controle.relecture.operators.iter;

import fr.privenex.impact.roi.math.CaptureInterval1D;
import fr.pelnenia.xtools.geom.g1d.Interval;

/**
 * Closed interval [min, max] over which a region of interest is iterated (scan, increment, shot,
 * sequence or time). The bounds are ordered, whatever the order they are given in.
 */
public class CaptureInterval implements ICaptureInterval {

	private final double min;
	private final double max;

	public CaptureInterval(double min, double max) {
		// Swapped bounds are put in order: (5, 2) gives [2, 5]. If either bound is NaN, both
		// bounds become NaN and isIn is always false.
		this.min = Math.min(min, max);
		this.max = Math.max(min, max);
	}

	/** Interval of a view quantity (its direction is ignored). */
	public CaptureInterval(Interval interval) {
		// The interval is built from its minimum and maximum only, so its direction is lost.
		this(interval.getMin(), interval.getMax());
	}

	/** Interval of a region of interest axis. */
	public CaptureInterval(CaptureInterval1D interval) {
		this(interval.getMin(), interval.getMax());
	}

	@Override
	public double getMin() {
		return min;
	}

	@Override
	public double getMax() {
		return max;
	}

	@Override
	public boolean isIn(double value) {
		// Both bounds are included, so for [2, 5] the values 2 and 5 are in and 5.0001 is out.
		return value >= min && value <= max;
	}

	@Override
	public double deltaAbs() {
		// The bounds are in order, so this is simply max − min, for example 3 for [2, 5].
		return Math.abs(max - min);
	}

	@Override
	public String toString() {
		return "[" + min + ", " + max + "]";
	}
}
