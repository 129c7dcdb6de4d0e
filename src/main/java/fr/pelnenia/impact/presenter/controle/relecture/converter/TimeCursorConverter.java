/*
 * Maps indices to evenly spaced times. Index 0 is at start, and the last index is the rounded
 * number of periods from start to end.
 */
package fr.pelnenia.impact.presenter.controle.relecture.converter;

public class TimeCursorConverter extends CursorConverter<Double> {

	private final double start;
	private final double end;
	private final double period;
	
	public TimeCursorConverter(double start, double end, double period) {
		this.start = start;
		this.end = end;
		this.period = period;
	}
	
	@Override
	public int getMinIndex() {
		return 0;
	}
	
	@Override
	public int getMaxIndex() {
		// Start 2, end 5 and period 0.5 give a maximum index of 6.
		return (int) Math.round((end - start) / period);
	}
	
	@Override
	public Double convertForward(Integer index) {
		return start + index * period;
	}

	@Override
	public Integer convertReverse(Double time) {
		// Rounds to the nearest sample: start 2, period 0.5 and time 3.3 give round(2.6) = 3,
		// which converts forward to 3.5.
		return (int) Math.round((time - start) / period);
	}
}
