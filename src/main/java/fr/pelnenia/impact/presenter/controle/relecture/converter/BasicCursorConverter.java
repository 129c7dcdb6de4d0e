/*
 * Maps cursor index i to the double i, over indices 0 to count minus one.
 */
package fr.pelnenia.impact.presenter.controle.relecture.converter;

public class BasicCursorConverter extends CursorConverter<Double> {

	private final int count;

	public BasicCursorConverter(int count) {
		this.count = count;
	}
	
	@Override
	public int getMinIndex() {
		return 0;
	}
	
	@Override
	public int getMaxIndex() {
		return count - 1;
	}
	
	@Override
	public Double convertForward(Integer index) {
		return index.doubleValue();
	}

	@Override
	public Integer convertReverse(Double value) {
		// intValue truncates toward zero, so 2.9 maps back to index 2 and -0.5 maps back to 0.
		return value.intValue();
	}
}
