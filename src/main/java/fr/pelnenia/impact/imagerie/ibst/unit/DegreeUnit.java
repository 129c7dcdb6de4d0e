/*
 * Single degree unit. ABasicImpactUnit returns values unchanged, so displayed and raw degrees are
 * equal.
 */
package fr.pelnenia.impact.imagerie.ibst.unit;

import fr.pelnenia.impact.uimodel.EnumUnit;

/**
 * {@link EnumUnit#DEGREE} {@link IUnit} implementation.
 */
public class DegreeUnit extends ABasicImpactUnit {

	private static final DegreeUnit INSTANCE = new DegreeUnit();
	
	private DegreeUnit() {
		super(EnumUnit.DEGREE);
	}
	
	public static DegreeUnit get() {
		return INSTANCE;
	}
}
