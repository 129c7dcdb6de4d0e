package fr.pelnenia.impact.imagerie.ibst.unit;

import fr.pelnenia.common.util.units.IUnit;
import fr.pelnenia.impact.uimodel.EnumUnit;

import org.jdesktop.beansbinding.Converter;

/**
 * Implementation using a {@link Converter}<{@link Double}, {@link Double}> for display/raw conversion.
 */
public class ConverterUnit extends AImpactUnit {

	/** Original unit. */
	protected IUnit originalUnit;
	
	/** Converter. */
	protected Converter<Double, Double> converter;
	
	/**
	 * For derived class.
	 * @param unit Enum unit.
	 */
	protected ConverterUnit(final EnumUnit unit) {
		// Leaves originalUnit and converter null. The subclass must set both before getDisplayed
		// or getRaw is called.
		super(unit);
		this.originalUnit = null;
		this.converter = null;
	}
	
	/**
	 * Constructor
	 * @param unit Enum unit.
	 * @param originalUnit Original unit.
	 * @param converter Converter between the original unit and the unit represented by this object.
	 */
	public ConverterUnit(final EnumUnit unit, final IUnit originalUnit, final Converter<Double, Double> converter) {
		super(unit);
		this.originalUnit = originalUnit;
		this.converter = converter;
	}
	
	@Override
	public double getDisplayed(final double raw) {
		// Raw to displayed: the original unit's conversion is applied first, then the converter's
		// forward step.
		final double original = originalUnit.getDisplayed(raw);
		return converter.convertForward(original);
	}

	@Override
	public double getRaw(final double displayed) {
		// Displayed to raw runs the two steps in reverse order, so the round trip mirrors
		// getDisplayed.
		final double original = converter.convertReverse(displayed);
		return originalUnit.getRaw(original);
	}
	
	/**
	 * Get the original unit.
	 * @return The original unit.
	 */
	public IUnit getOriginalUnit() {
		return originalUnit;
	}
}
