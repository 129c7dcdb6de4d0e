/*
 * Pass-through unit carrying whatever name it is given, for quantities that need a label but no
 * conversion.
 */
package fr.pelnenia.common.util.units;

public class GenericUnit implements IUnit {

	public final String unitName;
	
	public GenericUnit(String unitName) {
		this.unitName = unitName;
	}
	
	@Override
	public String getName() {
		return this.unitName;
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
