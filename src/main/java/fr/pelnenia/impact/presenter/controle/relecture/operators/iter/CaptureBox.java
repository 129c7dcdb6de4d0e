/*
 * Immutable rectangle whose four bounds are stored as given. Unlike CaptureInterval, it does not
 * reorder them, so xMin may exceed xMax.
 */
package fr.pelnenia.impact.presenter.controle.relecture.operators.iter;

/**
 * Rectangle [xMin, xMax] x [yMin, yMax] of a region of interest.
 */
public class CaptureBox implements ICaptureBox {

	private final double xMin;
	private final double xMax;
	private final double yMin;
	private final double yMax;

	public CaptureBox(double xMin, double xMax, double yMin, double yMax) {
		this.xMin = xMin;
		this.xMax = xMax;
		this.yMin = yMin;
		this.yMax = yMax;
	}

	@Override
	public double getXMin() {
		return xMin;
	}

	@Override
	public double getXMax() {
		return xMax;
	}

	@Override
	public double getYMin() {
		return yMin;
	}

	@Override
	public double getYMax() {
		return yMax;
	}

	@Override
	public String toString() {
		// For example, new CaptureBox(0, 1, 2, 3) prints [0.0, 1.0] x [2.0, 3.0].
		return "[" + xMin + ", " + xMax + "] x [" + yMin + ", " + yMax + "]";
	}
}
