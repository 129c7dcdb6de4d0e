package fr.pelnenia.impact.imagerie.ibst.unit;

import fr.pelnenia.impact.uimodel.EnumUnit;

/**
 * {@link EnumUnit#DECIBEL} {@link IUnit} implementation.
 */
public class DecibelUnit extends ABasicImpactUnit {

	/**
	 * Single shared instance. The unit has no state beyond its enum value.
	 */
	private static final DecibelUnit INSTANCE = new DecibelUnit();
	
	/**
	 * Constructor
	 */
	private DecibelUnit() {
		super(EnumUnit.DECIBEL);
	}
	
	/**
	 * Get the instance.
	 * @return The instance.
	 */
	public static DecibelUnit get() {
		return INSTANCE;
	}
}
