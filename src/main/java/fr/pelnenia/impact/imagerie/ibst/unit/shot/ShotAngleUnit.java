/*
 * Maps a shot index to its angle in degrees as initialAngle + index*angleStep.
 */
package fr.pelnenia.impact.imagerie.ibst.unit.shot;

import fr.pelnenia.impact.imagerie.ibst.unit.AImpactUnit;
import fr.pelnenia.impact.uimodel.EnumUnit;

public class ShotAngleUnit extends AImpactUnit {
	
	private final double initialAngle;
	private final double angleStep;

	/**
	 * Constructor
	 * 
	 * @param initialAngle the starting angle
	 * @param angleStep the angle step
	 */
	public ShotAngleUnit(double initialAngle, double angleStep) {
		super(EnumUnit.DEGREE);
		
		this.initialAngle = initialAngle;
		this.angleStep = angleStep;
	}
	
	@Override
	public double getDisplayed(double raw) {
		return initialAngle + raw * angleStep;
	}

	@Override
	public double getRaw(double displayed) {
		// Rounds to the nearest whole index. Example: start 30, step 0.5 and 31.2° give 2.4,
		// rounded to 2.
		return Math.round((displayed - initialAngle) / angleStep);
	}
}
