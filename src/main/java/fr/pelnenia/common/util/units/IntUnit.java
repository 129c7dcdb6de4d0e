/*
 * Displays values rounded to whole numbers and passes entered values through unchanged.
 */
package fr.pelnenia.common.util.units;

public class IntUnit implements IUnit {

	public final static String unitName = "";
	
	@Override
	public String getName() {
		return unitName;
	}

	@Override
	public double getDisplayed(double raw) {
		// Adds 0.5 and truncates toward zero: 2.4 shows 2 and 2.5 shows 3, but -2.7 shows -2.
		return (int) (raw + .5);
	}

	@Override
	public double getRaw(double displayed) {
		return displayed;
	}
}
