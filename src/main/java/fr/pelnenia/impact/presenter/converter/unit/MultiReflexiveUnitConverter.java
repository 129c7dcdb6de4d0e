/*
 * Adapts a multi-reflexive unit into a Double converter, with a second converter applied after it.
 * Forward maps a raw value to its displayed form through the unit and then applies the second
 * converter. Reverse undoes these steps in the opposite order. The single-argument constructor
 * uses NoneDoubleConverter as the second step.
 */
package fr.pelnenia.impact.presenter.converter.unit;

import fr.pelnenia.impact.imagerie.ibst.unit.IMultiReflexiveUnit;
import fr.pelnenia.impact.presenter.controle.relecture.converter.AMultiReflexiveConverter;
import fr.pelnenia.impact.presenter.converter.NoneDoubleConverter;

import java.util.List;

import org.jdesktop.beansbinding.Converter;

public class MultiReflexiveUnitConverter extends AMultiReflexiveConverter<Double, Double> {

	private final IMultiReflexiveUnit unit;
	private final Converter<Double, Double> converter;

	public MultiReflexiveUnitConverter(IMultiReflexiveUnit unit) {
		this(unit, NoneDoubleConverter.get());
	}

	public MultiReflexiveUnitConverter(IMultiReflexiveUnit unit, Converter<Double, Double> converter) {
		this.unit = unit;
		this.converter = converter;
	}

	@Override
	public Double convertForward(Double value) {
		return converter.convertForward(unit.getDisplayed(value));
	}

	@Override
	public Double convertReverse(Double value) {
		return unit.getRaw(converter.convertReverse(value));
	}

	@Override
	public List<Double> convertReverseMultiReflexive(Double value) {
		// Uses the same order as convertReverse, but asks the unit for every raw value that
		// matches the displayed one and returns them as a list.
		return unit.getRawMultiReflexive(converter.convertReverse(value));
	}
}
