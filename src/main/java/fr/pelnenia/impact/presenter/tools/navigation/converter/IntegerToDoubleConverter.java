/*
 * Binds an Integer property to a Double property, widening forward and rounding back.
 */
package fr.pelnenia.impact.presenter.tools.navigation.converter;

import org.jdesktop.beansbinding.Converter;

public class IntegerToDoubleConverter extends Converter<Integer,Double> {

	@Override
	public Double convertForward(Integer value) {
		return value.doubleValue();
	}

	@Override
	public Integer convertReverse(Double value) {
		// Rounding goes through float, so 2.5 gives 3 and -2.5 gives -2.
		return Math.round(value.floatValue());
	}

}
