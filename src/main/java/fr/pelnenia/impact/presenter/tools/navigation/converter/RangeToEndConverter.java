package fr.pelnenia.impact.presenter.tools.navigation.converter;

import org.jdesktop.beansbinding.Converter;

/**
 * Convert the length value of a range into the end value of the range.
 * As length surdeterminates the range (end & length), the range start value must be given at construction.
 */
public class RangeToEndConverter extends Converter<Double, Double> {
	
	private final Double start;
	
	/**
	 * Start is fixed for the converter's lifetime; a null start makes both directions return null.
	 * Example: start 10, length 15 gives end 25.
	 */
	public RangeToEndConverter(Double start) {
		this.start = start;
	}

	/**
	 * This is the inverse of EndToRangeConverter, with forward and reverse swapped.
	 */
	@Override
	public Double convertForward(Double range) {
		if (start!=null && range !=null) {
			return start+range;
		}
		return null;
	}

	@Override
	public Double convertReverse(Double end) {
		if (start!=null && end!=null) {
			return end-start;
		}
		return null;
	}
}
