/*
 * Millimetre unit as a singleton with a fixed StaticUnitNode; both conversions return their input.
 */
package fr.pelnenia.common.util.units;

public final class MmUnit implements IUnit {

	private static final MmUnit INSTANCE = new MmUnit();
	public static MmUnit getInstance() {
		return INSTANCE;
	}
	
	/**
	 * Must follow INSTANCE, since static fields initialise in textual order and a node built
	 * earlier would wrap null.
	 */
	private static final AUnitNode DEFAULT_NODE = new StaticUnitNode(INSTANCE);
	public static IUnitNode getDefaultNode() {
		return DEFAULT_NODE;
	}
	
	public final static String unitName = "mm";
	
	private MmUnit() {
		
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
