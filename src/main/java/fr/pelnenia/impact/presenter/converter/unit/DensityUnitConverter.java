/*
 * Maps the distance unit to the density unit shown with it: MILIMETER gives
 * GRAMME_PER_CUBIC_CENTIMETER and any other unit gives POUND_PER_CUBIC_INCH. Only the forward
 * direction is defined here, and a null source yields GRAMME_PER_CUBIC_CENTIMETER.
 */
package fr.pelnenia.impact.presenter.converter.unit;

import fr.pelnenia.impact.presenter.converter.AForwardConverterWithNullSource;
import fr.pelnenia.impact.uimodel.EnumUnit;

public class DensityUnitConverter extends AForwardConverterWithNullSource<EnumUnit, EnumUnit> {

    private static DensityUnitConverter instance;

    public DensityUnitConverter() {
        // singleton
    }

    public static DensityUnitConverter get() {
        // Returns one shared instance, created on the first call.
        if (instance == null) {
            instance = new DensityUnitConverter();
        }
        return instance;
    }

    @Override
    public EnumUnit getValueIfSourceNull() {
        return EnumUnit.GRAMME_PER_CUBIC_CENTIMETER;
    }

    @Override
    public EnumUnit convertForward(EnumUnit unit) {
        // Every unit other than MILIMETER, not only INCH, falls through to the pound branch.
        if (unit == EnumUnit.MILIMETER) {
            return EnumUnit.GRAMME_PER_CUBIC_CENTIMETER;
        }
        return EnumUnit.POUND_PER_CUBIC_INCH;
    }
}
