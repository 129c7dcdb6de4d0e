/*
 * Maps the distance unit to the speed unit shown with it: MILIMETER gives MILIMETER_PER_SECOND and
 * any other unit gives INCH_PER_SECOND. A null source yields MILIMETER_PER_SECOND. An extra
 * two-argument overload scales a speed value to match the same unit choice.
 */
package fr.pelnenia.impact.presenter.converter.unit;

import fr.pelnenia.impact.presenter.converter.AForwardConverterWithNullSource;
import fr.pelnenia.impact.uimodel.EnumUnit;

public class SpeedMmPerSecondUnitConverter extends AForwardConverterWithNullSource<EnumUnit, EnumUnit> {

    private static SpeedMmPerSecondUnitConverter instance;

    public SpeedMmPerSecondUnitConverter() {
        // singleton
    }

    public static SpeedMmPerSecondUnitConverter get() {
        // Returns one shared instance, created on the first call.
        if (instance == null) {
            instance = new SpeedMmPerSecondUnitConverter();
        }
        return instance;
    }

    @Override
    public EnumUnit getValueIfSourceNull() {
        return EnumUnit.MILIMETER_PER_SECOND;
    }

    @Override
    public EnumUnit convertForward(EnumUnit unit) {
        if (unit == EnumUnit.MILIMETER) {
            return EnumUnit.MILIMETER_PER_SECOND;
        }
        return EnumUnit.INCH_PER_SECOND;
    }

    public double convertForward(EnumUnit unit, double value) {
        // Example: MILIMETER keeps 50.8 as it is, while any other unit, null included, divides, so
        // 50.8 becomes 2.0.
        if (unit == EnumUnit.MILIMETER) {
            return value;
        }
        return value / 25.4;
    }
}
