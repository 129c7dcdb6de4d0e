/*
 * Degree unit that passes values through unchanged, offered as one shared instance plus a fixed
 * StaticUnitNode wrapping it.
 */
package fr.pelnenia.common.util.units;

public final class AngleDegreUnit implements IUnit {

	public final static String unitName = "°";
	public static final AngleDegreUnit INSTANCE = new AngleDegreUnit();
	/**
	 * Declared after INSTANCE because static fields initialise in textual order; if the two were
	 * swapped, the node would wrap null.
	 */
	public static final AUnitNode DEFAULT_NODE = new StaticUnitNode(INSTANCE);
	
	private AngleDegreUnit() {
		
	}
	
	@Override
	public String getName() {
		return unitName;
	}

	@Override
	public double getDisplayed(double raw) {
		return raw;
	}

	@Override
	public double getRaw(double rad) {
		return rad;
	}

}
