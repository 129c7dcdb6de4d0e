/*
 * Converts a pixel column index in an A-TFM inspection zone to a millimetre position and back.
 * Both directions read the inspection zone's width, pixel count and X offset on each call, so they
 * follow the current A-TFM.
 */
package fr.pelnenia.impact.imagerie.ibst.unit.shot;

import fr.pelnenia.impact.imagerie.ibst.unit.AImpactUnit;
import fr.pelnenia.impact.uimodel.ATFM;
import fr.pelnenia.impact.uimodel.EnumUnit;

public class ATFMShotUnit extends AImpactUnit {
	
	private final ATFM atfm;
	private final double offset;

	/**
	 * Constructor
	 * 
	 * @param atfm the A-TFM to display
	 * @param offset the shot range offset
	 */
	public ATFMShotUnit(ATFM atfm, double offset) {
		super(EnumUnit.MILIMETER);
		
		this.atfm = atfm;
		this.offset = offset;
	}
	
	@Override
	public double getDisplayed(double raw) {
		final double transSize = atfm.getZoneInspectionWidth();
		final double number = atfm.getZoneInspectionFtpInfo().getCountOfPixelX()-1;
		
		return offset + atfm.getZoneInspectionXOffset() + transSize*(raw/number - 0.5);
	}

	@Override
	public double getRaw(double displayed) {
		final double transSize = atfm.getZoneInspectionWidth();
		final double number = atfm.getZoneInspectionFtpInfo().getCountOfPixelX()-1;
		
		// Inverts getDisplayed. Example: with width 20, 11 pixels and both offsets zero, displayed
		// 5 gives 10*(0.5+0.25) = 7.5.
		return number*(0.5 + (displayed - atfm.getZoneInspectionXOffset() - offset)/transSize);
	}
}
