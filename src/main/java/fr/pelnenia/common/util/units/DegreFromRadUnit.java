/*
 * Displays raw radians as degrees and converts entered degrees back to radians; π/2 shows as 90,
 * and 180 becomes π.
 */
package fr.pelnenia.common.util.units;

public final class DegreFromRadUnit implements IUnit {

	/**
	 * The only instance, since the constructor is private; PhaseUnitNode uses it for degrees.
	 */
	public static final DegreFromRadUnit DEFAULT = new DegreFromRadUnit();
	public final static String unitName = "°";
	
	private DegreFromRadUnit() {
		
	}
	
	@Override
	public String getName() {
		return unitName;
	}

	@Override
	public double getDisplayed(double rad) {
		return rad * 180d / Math.PI;
	}

	@Override
	public double getRaw(double deg) {
		return deg * Math.PI / 180d;
	}
}
