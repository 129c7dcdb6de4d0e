package fr.pelnenia.xtools.dn.converter;

import fr.pelnenia.common.util.units.IUnit;

/** Convertisseur d'unité d'une valeur en valeur avec unité. */
public final class UnitConverter<UNIT extends IUnit> implements	IBidirectionalDataConverter<Double, Double> {
	private final UNIT unit;
	
	/**
	 * Constructeur.
	 * @param unit Unité.
	 */
	public UnitConverter(final UNIT unit) {
		// The unit is not checked for null here, so a null unit only fails on the first
		// conversion.
		this.unit = unit;
	}
	
	@Override
	public Double getConvertedValue(Double raw) {
		// This delegates to the unit. With auto-unboxing, a null raw value may fail inside
		// getDisplayed.
		return unit.getDisplayed(raw);
	}

	@Override
	public Double getRawValue(final Double displayed) {
		return unit.getRaw(displayed);
	}
}
