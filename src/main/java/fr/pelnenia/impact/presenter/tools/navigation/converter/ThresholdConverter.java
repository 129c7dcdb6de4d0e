package fr.pelnenia.impact.presenter.tools.navigation.converter;

import fr.pelnenia.impact.presenter.converter.ADoubleConverter;

/**
 * Converts a thershold level (i.e X% of maximum amplitude) to an amplitude [arbitrary unit] value.
 */
public class ThresholdConverter extends ADoubleConverter {

	private final double ampRef;
	
	/**
	 * ampRef scales threshold to amplitude; zero makes reverse return infinity or NaN.
	 */
	public ThresholdConverter(double ampRef) {
		this.ampRef = ampRef;
	}
	
	/**
	 * Example: threshold 0.5 with ampRef 200 gives 100. A null argument throws on unboxing.
	 */
	@Override
	public Double convertForward(Double threshold) {
		return threshold * this.ampRef;
	}

	@Override
	public Double convertReverse(Double threshold) {
		return threshold / this.ampRef;
	}

}
