/*
 * Shows another unit's values in inches. It chains that unit's conversion with a converter chosen
 * in the constructor.
 */
package fr.pelnenia.impact.imagerie.ibst.unit;

import fr.pelnenia.common.util.units.IUnit;
import fr.pelnenia.impact.presenter.converter.NoneDoubleConverter;
import fr.pelnenia.impact.presenter.converter.unit.MmInchConverter;
import fr.pelnenia.impact.uimodel.EnumUnit;

/**
 * {@link EnumUnit#MILIMETER} to {@link EnumUnit#INCH} {@link IUnit} implementation.
 */
public class MmToInchUnit extends ConverterUnit {

	/**
	 * Constructor
	 * @param originalUnit Original unit.
	 */
	public MmToInchUnit(final IUnit originalUnit) {
		// The protected constructor sets both fields to null, so they are assigned here.
		super(EnumUnit.INCH);
		this.originalUnit = originalUnit;
		// An inner MmToInchUnit has already applied MmInchConverter, so NoneDoubleConverter is
		// used and the conversion is not repeated.
		if (originalUnit instanceof MmToInchUnit) {
			this.converter = NoneDoubleConverter.get();
		} else {
			this.converter = MmInchConverter.get();
		}
	}
}
