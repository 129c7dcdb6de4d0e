package fr.pelnenia.impact.imagerie.ibst.unit;

import fr.pelnenia.impact.uimodel.EnumUnit;

/**
 * "Identity" implementation of {@link IUnit}.
 */
public abstract class ABasicImpactUnit extends AImpactUnit {

	/**
	 * Constructor
	 * @param unit The unit.
	 */
	public ABasicImpactUnit(final EnumUnit unit) {
		super(unit);
	}
	
	/**
	 * Display and raw values are the same number, so both directions return their input unchanged.
	 */
	@Override
	public double getDisplayed(final double raw) {
		return raw;
	}

	@Override
	public double getRaw(final double displayed) {
		return displayed;
	}
}
