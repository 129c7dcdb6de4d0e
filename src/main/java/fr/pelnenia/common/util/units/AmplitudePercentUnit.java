/*
 * Shows amplitude as a percentage of a reference; with ref 2, raw 1 displays as 50, and 50
 * converts back to 1.
 */
package fr.pelnenia.common.util.units;

public class AmplitudePercentUnit implements IUnit {

	public final static String unitName = "%";
	private double ref;
	
	public AmplitudePercentUnit(double ref) {
		this.ref = ref;
	}
	
	@Override
	public String getName() {
		return unitName;
	}

	@Override
	public double getDisplayed(double raw) {
		return 100 * raw / this.ref;
	}

	@Override
	public double getRaw(double displayed) {
		return this.ref * displayed * 0.01;
	}
}
