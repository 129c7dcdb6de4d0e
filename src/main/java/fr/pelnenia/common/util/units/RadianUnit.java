/*
 * Radian unit that passes values through unchanged, with a shared instance and a fixed
 * StaticUnitNode wrapping it.
 */
package fr.pelnenia.common.util.units;

public final class RadianUnit implements IUnit {

	public final static String unitName = "rad";
	/**
	 * Must stay above DEFAULT_NODE, which reads it during static initialisation; PhaseUnitNode
	 * selects this instance for radians.
	 */
	public static final RadianUnit INSTANCE = new RadianUnit();
	public static final AUnitNode DEFAULT_NODE = new StaticUnitNode(INSTANCE);
	
	private RadianUnit() {
		
	}
	
	@Override
	public String getName() {
		return unitName;
	}

	@Override
	public double getDisplayed(double rad) {
		return rad;
	}

	@Override
	public double getRaw(double deg) {
		return deg;
	}

}
