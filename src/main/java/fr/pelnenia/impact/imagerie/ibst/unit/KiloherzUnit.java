package fr.pelnenia.impact.imagerie.ibst.unit;

import fr.pelnenia.impact.uimodel.EnumUnit;

/**
 * {@link EnumUnit#KILOHERZ} {@link IUnit} implementation.
 */
public class KiloherzUnit extends ABasicImpactUnit {

	/**
	 * Single shared instance, but not final, so it can be reassigned.
	 */
	private static KiloherzUnit INSTANCE = new KiloherzUnit();
	
	/**
	 * Constructor
	 */
	private KiloherzUnit() {
		super(EnumUnit.KILOHERZ);
	}
	
	/**
	 * Get the instance.
	 * @return The instance.
	 */
	public static KiloherzUnit get() {
		return INSTANCE;
	}
}
