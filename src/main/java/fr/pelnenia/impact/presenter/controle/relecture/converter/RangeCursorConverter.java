/*
 * Maps integer indices to multiples of a fixed step. The index bounds come from rounding min and
 * max to the nearest step.
 */
package fr.pelnenia.impact.presenter.controle.relecture.converter;

/**
 * Converts a cursor value to an 'index dependent' value.
 *
 */
public class RangeCursorConverter extends CursorConverter<Double> {

	private final double min;
	private final double max;
	private final double step;
	
	public RangeCursorConverter(double min, double max, double step) {
		this.min = min;
		this.max = max;
		this.step = step;
	}
	
	@Override
	public int getMinIndex() {
		// Indices are absolute multiples of step, not offsets from min. For example, min -1, max 1
		// and step 0.25 give indices -4 to 4, forward(3) is 0.75, and reverse(0.6) is round(2.4) =
		// 2.
		return (int) Math.round(min / step);
	}
	
	@Override
	public int getMaxIndex() {
		return (int) Math.round(max / step);
	}
	
	@Override
	public Double convertForward(Integer index) {
		return index * step;
	}

	@Override
	public Integer convertReverse(Double value) {
		return (int) Math.round(value / step);
	}
}
