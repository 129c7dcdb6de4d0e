package fr.pelnenia.impact.imagerie.ibst.unit;

import fr.pelnenia.impact.uimodel.EnumUnit;

/**
 * {@link EnumUnit#MILIMETER} {@link IUnit} implementation.
 */
public class MilimeterUnit extends ABasicImpactUnit {

	/**
	 * Single shared instance. Raw and displayed values are equal.
	 */
	private static final MilimeterUnit INSTANCE = new MilimeterUnit();
	
	/**
	 * Constructor
	 */
	private MilimeterUnit() {
		
		super(EnumUnit.MILIMETER);
	}
	
	/**
	 * Get the instance.
	 * @return The instance.
	 */
	public static MilimeterUnit get() {
		return INSTANCE;
	}
}
