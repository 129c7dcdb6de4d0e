package fr.pelnenia.impact.imagerie.ibst.unit;

import fr.pelnenia.impact.uimodel.EnumUnit;

/**
 * {@link EnumUnit#SECONDS} {@link IUnit} implementation.
 */
public class SecondUnit extends ABasicImpactUnit {

	/**
	 * Single shared instance. Raw and displayed values are equal.
	 */
	private static final SecondUnit INSTANCE = new SecondUnit();
	
	/**
	 * Constructor
	 */
	private SecondUnit() {
		super(EnumUnit.SECONDS);
	}
	
	/**
	 * Get the instance.
	 * @return The instance.
	 */
	public static SecondUnit get() {
		return INSTANCE;
	}
}
