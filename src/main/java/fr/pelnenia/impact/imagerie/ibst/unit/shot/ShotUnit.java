package fr.pelnenia.impact.imagerie.ibst.unit.shot;

import fr.pelnenia.impact.imagerie.ibst.unit.AImpactUnit;
import fr.pelnenia.impact.uimodel.EnumUnit;

/**
 * Simply index of shot + 1 to display
 *
 */
public class ShotUnit extends AImpactUnit {

	/**
	 * Unique instance
	 */
	private static ShotUnit INSTANCE = new ShotUnit();

	/**
	 * Private constructor
	 */
	private ShotUnit() {
		super(EnumUnit.NONE);
	}

	/**
	 * Getter of unique instance
	 * 
	 * @return the singleton instance
	 */
	public static ShotUnit get() {
		return INSTANCE;
	}

	/**
	 * Shots are shown one-based while raw indices are zero-based; getRaw subtracts the same one.
	 */
	@Override
	public double getDisplayed(double raw) {
		return raw + 1;
	}

	@Override
	public double getRaw(double displayed) {
		return displayed - 1;
	}
}
