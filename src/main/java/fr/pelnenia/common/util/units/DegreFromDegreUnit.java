/*
 * Degree unit for values already stored in degrees, so both conversions return their input.
 */
package fr.pelnenia.common.util.units;

public class DegreFromDegreUnit implements IUnit {

	public final static String unitName = "°";
	
	@Override
	public String getName() {
		return unitName;
	}

	@Override
	public double getDisplayed(double deg) {
		return deg;
	}

	@Override
	public double getRaw(double deg) {
		return deg;
	}

}
