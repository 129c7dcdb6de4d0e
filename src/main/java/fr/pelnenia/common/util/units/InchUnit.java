/*
 * Inch unit as a singleton with a fixed StaticUnitNode; raw and displayed values are the same
 * number.
 */
package fr.pelnenia.common.util.units;

public final class InchUnit implements IUnit {

	/**
	 * Meters per inch, exact by the international definition of the inch.
	 */
	public final static double meter_BY_inch = 0.0254;
	
	private static final InchUnit INSTANCE = new InchUnit();
	public static InchUnit getInstance() {
		return INSTANCE;
	}
	
	/**
	 * Initialised after INSTANCE so the node wraps a non-null unit; unitName below is a
	 * compile-time constant, so its later position does not matter.
	 */
	private static final AUnitNode DEFAULT_NODE = new StaticUnitNode(INSTANCE);
	public static IUnitNode getDefaultNode() {
		return DEFAULT_NODE;
	}
	
	private final static String unitName = "inch";
	
	private InchUnit() {
		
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
	public double getRaw(double displayed) {
		return displayed;
	}
}
