package fr.pelnenia.impact.imagerie.ibst.unit.scanning;

import fr.pelnenia.impact.imagerie.ibst.unit.AImpactUnit;
import fr.pelnenia.impact.uimodel.EnumUnit;

/**
 * Scanning radial unit is basically degree, but for display and we also take into consideration the offset due to a center not on the axis.
 *
 */
public class ScanningRadialUnit extends AImpactUnit {

	private final double offset;
	private final double radius;

	/**
	 * Constructor
	 * 
	 * @param offset offset of repere center on the axis in millimeters
	 * @param radius radius of piece in millimeters
	 */
	public ScanningRadialUnit(double offset, double radius) {
		super(EnumUnit.DEGREE);

		this.offset = offset;
		this.radius = radius;
	}

	/**
	 * Raw is an arc length in millimetres shifted by the offset; dividing by the radius gives
	 * radians. Example: offset 0, radius 100, raw 157.08 displays about 90 degrees.
	 */
	@Override
	public double getDisplayed(double raw) {
		// Conversion in degrees
		return Math.toDegrees((offset + raw) / radius);
	}

	/**
	 * Exact inverse of getDisplayed, so a raw value survives a display round trip; radius must not
	 * be zero.
	 */
	@Override
	public double getRaw(double displayed) {
		// Conversion in mm
		return radius * Math.toRadians(displayed) - offset;
	}

}
