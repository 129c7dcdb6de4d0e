package fr.pelnenia.impact.imagerie.ibst.unit;

import fr.pelnenia.impact.uimodel.EnumUnit;

/**
 * {@link EnumUnit#PERCENT} {@link IUnit} implementation.
 */
public class PercentUnit extends ABasicImpactUnit {

	/**
	 * Single shared instance. Raw and displayed values are equal.
	 */
	private static final PercentUnit INSTANCE = new PercentUnit();
	
	/**
	 * Constructor
	 */
	private PercentUnit() {
		
		super(EnumUnit.PERCENT);
	}

	/**
	 * Get the instance.
	 * @return The instance.
	 */
	public static PercentUnit get() {
		
		return INSTANCE;
	}
}
