package fr.pelnenia.impact.imagerie.ibst.unit.shot;

import fr.pelnenia.impact.imagerie.ibst.unit.AImpactUnit;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.FTP;

public class FTPShotUnit extends AImpactUnit {
	
	private final FTP ftp;
	private final double offset;

	/**
	 * Constructor
	 * 
	 * @param ftp the FTP to display
	 * @param offset the shot range offset
	 */
	public FTPShotUnit(FTP ftp, double offset) {
		super(EnumUnit.MILIMETER);
		
		this.ftp = ftp;
		this.offset = offset;
	}
	
	/**
	 * The extra minus half width shifts the span to run from minus the full width to zero around
	 * the offset. Example: width 10, 11 pixels, raw 0 gives offset minus 10.
	 */
	@Override
	public double getDisplayed(double raw) {
		final double transSize = ftp.getLargeur();
		final double number = ftp.getFtpInfo().getCountOfPixelX()-1;
		
		return -transSize/2 + offset + transSize*(raw/number - 0.5);
	}

	/**
	 * getRaw is the exact inverse of getDisplayed; a round trip returns the same raw value.
	 */
	@Override
	public double getRaw(double displayed) {
		final double transSize = ftp.getLargeur();
		final double number = ftp.getFtpInfo().getCountOfPixelX()-1;
		
		return number*(-offset + displayed + transSize)/transSize;
	}
}
