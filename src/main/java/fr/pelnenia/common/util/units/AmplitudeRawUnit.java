/*
 * Leaves amplitude values unchanged both ways; it is the raw choice in AmplitudeUnitNode's name
 * list.
 */
package fr.pelnenia.common.util.units;

public class AmplitudeRawUnit implements IUnit {

	public final static String unitName = "pts";
	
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
