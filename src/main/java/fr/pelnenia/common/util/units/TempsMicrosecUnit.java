/*
 * Microsecond unit that passes values through unchanged, with a shared instance and a fixed
 * StaticUnitNode around it.
 */
package fr.pelnenia.common.util.units;

public class TempsMicrosecUnit implements IUnit {

	public final static String unitName = "µs";
	public static final TempsMicrosecUnit INSTANCE = new TempsMicrosecUnit();
	/**
	 * Relies on INSTANCE being initialised first, since static fields initialise in textual order.
	 */
	public static final  AUnitNode DEFAULT_NODE = new StaticUnitNode(INSTANCE);
	
	@Override
	public String getName() {
		return unitName;
	}

	@Override
	public double getDisplayed(double raw) {
		return raw;
	}

	@Override
	public double getRaw(double displayed) {
		return displayed;
	}

}
