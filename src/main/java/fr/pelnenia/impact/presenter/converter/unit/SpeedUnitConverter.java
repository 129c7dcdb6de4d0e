/*
 * Maps the distance unit to a speed unit: MILIMETER gives METER_PER_SECOND, any other unit gives
 * INCH_PER_MICROSECOND, and a null source gives METER_PER_SECOND.
 */
package fr.pelnenia.impact.presenter.converter.unit;

import fr.pelnenia.impact.presenter.converter.AForwardConverterWithNullSource;
import fr.pelnenia.impact.uimodel.EnumUnit;

public class SpeedUnitConverter extends AForwardConverterWithNullSource<EnumUnit, EnumUnit> {

    private static SpeedUnitConverter instance;
    
    public SpeedUnitConverter() {
        // singleton
    }
	
	public static SpeedUnitConverter get() {
		// Returns one shared instance, created on the first call.
		if (instance == null) {
			instance = new SpeedUnitConverter();
		}
		return instance;
	}

    @Override
    public EnumUnit getValueIfSourceNull() {
        return EnumUnit.METER_PER_SECOND;
    }

    @Override
    public EnumUnit convertForward(EnumUnit unit) {
        // These unit pairs line up with ImperialUnitConverterNode, which scales METER_PER_SECOND
        // by 1 and INCH_PER_MICROSECOND by 25400.
        if (unit == EnumUnit.MILIMETER) {
            return EnumUnit.METER_PER_SECOND;
        }
        return EnumUnit.INCH_PER_MICROSECOND;
    }
}
