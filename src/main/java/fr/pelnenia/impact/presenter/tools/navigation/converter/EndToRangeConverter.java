package fr.pelnenia.impact.presenter.tools.navigation.converter;

import org.jdesktop.beansbinding.Converter;

/**
 * Convert the end value of a range into the length value of the range.
 * As end value surdeterminates the range (end & length), at construction, 
 * the range start value must be given.
 */
public class EndToRangeConverter extends Converter<Double, Double> {
	
	private final Double start;
	
	/**
	 * Start is fixed for the converter's lifetime; a null start makes both directions return null.
	 * Example: start 10, end 25 gives length 15.
	 */
	public EndToRangeConverter(Double start) {
		this.start = start;
	}

	/**
	 * Null end yields null, never an exception.
	 */
	@Override
	public Double convertForward(Double end) {
		if (start!=null && end!=null) {
			return end-this.start;
		}
		return null;
	}

	@Override
	public Double convertReverse(Double range) {
		if (start!=null && range!=null) {
			return start+range;
		}
		return null;
	}
}
