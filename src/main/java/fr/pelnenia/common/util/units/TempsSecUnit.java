/*
 * Seconds unit that passes values through unchanged, with a shared instance and a fixed
 * StaticUnitNode around it.
 */
package fr.pelnenia.common.util.units;

public class TempsSecUnit implements IUnit {

	public final static String unitName = "s";
	public static final TempsSecUnit INSTANCE = new TempsSecUnit();
	/**
	 * Declared after INSTANCE so it wraps the initialised instance rather than null.
	 */
	public static final AUnitNode DEFAULT_NODE = new StaticUnitNode(INSTANCE);
	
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
