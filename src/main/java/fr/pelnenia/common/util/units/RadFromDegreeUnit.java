/*
 * Displays raw degrees as radians and converts entered radians back to degrees, so 180 shows as π.
 */
package fr.pelnenia.common.util.units;

public class RadFromDegreeUnit implements IUnit {
	
    public final static String unitName = "rad";
	
	@Override
	public String getName() {
		return unitName;
	}

	@Override
	public double getDisplayed(double deg) {
        return deg * Math.PI / 180d;
	}

	@Override
	public double getRaw(double rad) {
        return rad * 180d / Math.PI;
	}
}
