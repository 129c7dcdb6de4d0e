/*
 * Adapts an IUnit into a Double converter. Forward asks the unit for the displayed value of a raw
 * value, and reverse asks it for the raw value of a displayed one.
 */
package fr.pelnenia.impact.presenter.converter.unit;

import fr.pelnenia.common.util.units.IUnit;

import org.jdesktop.beansbinding.Converter;

public class UnitConverter extends Converter<Double, Double> {

	private final IUnit unit;
	
	public UnitConverter(IUnit unit){
		this.unit = unit;
	}
	
	@Override
	public Double convertForward(Double raw) {
		return unit.getDisplayed(raw);
	}

	@Override
	public Double convertReverse(Double displayed) {
		return unit.getRaw(displayed);
	}
}
