package fr.pelnenia.impact.imagerie.ibst.unit;

import fr.pelnenia.impact.uimodel.EnumUnit;

/**
 * {@link EnumUnit#MICROSECONDS} {@link IUnit} implementation.
 */
public class MicrosecondUnit extends ABasicImpactUnit {

	/**
	 * Single shared instance, but not final, so it can be reassigned within the class.
	 */
	private static MicrosecondUnit INSTANCE = new MicrosecondUnit();
	
	/**
	 * Constructor
	 */
	private MicrosecondUnit() {
		super(EnumUnit.MICROSECONDS);
	}
	
	/**
	 * Get the instance.
	 * @return The instance.
	 */
	public static MicrosecondUnit get() {
		return INSTANCE;
	}
}
