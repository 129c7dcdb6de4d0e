package fr.pelnenia.impact.imagerie.ibst.unit.scanning;

import fr.pelnenia.impact.imagerie.ibst.unit.AImpactUnit;
import fr.pelnenia.impact.uimodel.EnumUnit;

public class ScanningUnit extends AImpactUnit {
	
	private final double offset;

	/**
	 * Constructor
	 * 
	 * @param unitType the axis unit (milimeters or inches)
	 * @param offset the offset related to the transducer reference
	 */
	public ScanningUnit(EnumUnit unitType, double offset) {
		super(unitType);
		
		this.offset = offset;
	}
	
	/**
	 * Display is raw shifted by the fixed offset; getRaw subtracts the same offset so the two stay
	 * inverse.
	 */
	@Override
	public double getDisplayed(double raw) {
		return offset + raw;
	}

	@Override
	public double getRaw(double displayed) {
		return displayed - offset;
	}
}
