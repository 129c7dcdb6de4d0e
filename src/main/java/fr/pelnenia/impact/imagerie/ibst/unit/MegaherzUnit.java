package fr.pelnenia.impact.imagerie.ibst.unit;

import fr.pelnenia.impact.uimodel.EnumUnit;

/**
 * {@link EnumUnit#MEGAHERZ} {@link IUnit} implementation.
 */
public class MegaherzUnit extends ABasicImpactUnit {

	/**
	 * Single shared instance, but not final, so it can be reassigned.
	 */
	private static MegaherzUnit INSTANCE = new MegaherzUnit();
	
	/**
	 * Constructor
	 */
	private MegaherzUnit() {
		super(EnumUnit.MEGAHERZ);
	}
	
	/**
	 * Get the instance.
	 * @return The instance.
	 */
	public static MegaherzUnit get() {
		return INSTANCE;
	}
}
