/*
 * Millivolt unit whose raw and displayed values are the same number.
 */
package fr.pelnenia.common.util.units;

public class MvUnit implements IUnit {

	public final static String unitName = "mV"; 
	
	@Override
	public String getName() {
		return unitName;
	}

	@Override
	public double getDisplayed(double uV) {
		return uV;
	}

	@Override
	public double getRaw(double uV) {
		return uV;
	}
}
