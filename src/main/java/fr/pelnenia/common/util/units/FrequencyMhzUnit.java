/*
 * Frequency unit in MHz whose raw and displayed values are the same number.
 */
package fr.pelnenia.common.util.units;

public class FrequencyMhzUnit implements IUnit {

	public final static String unitName = "MHz"; 
	
	@Override
	public String getName() {
		return unitName;
	}

	@Override
	public double getDisplayed(double MHz) {
		return MHz;
	}

	@Override
	public double getRaw(double MHz) {
		return MHz;
	}

}
