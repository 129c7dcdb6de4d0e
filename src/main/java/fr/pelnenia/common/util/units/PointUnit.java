/*
 * Point unit as a singleton with a fixed StaticUnitNode; both conversions return their input.
 */
package fr.pelnenia.common.util.units;

public final class PointUnit implements IUnit {

	private final static String unitName = "point";
	
	private static final PointUnit INSTANCE = new PointUnit();
	public static IUnit getInstance() {
		return INSTANCE;
	}
	
	/**
	 * Built after INSTANCE, because static fields initialise from top to bottom; unitName is a
	 * compile-time constant, so its position does not matter.
	 */
	private static final IUnitNode DEFAULT_NODE = new StaticUnitNode(INSTANCE);
	public static IUnitNode getDefaultNode() {
		return DEFAULT_NODE;
	}
	
	private PointUnit() {
		
	}
	
	@Override
	public String getName() {
		return PointUnit.unitName;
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
