/*
 * Double validator that snaps a value to the nearest multiple of the resolution, then clamps it
 * into [min, max]. It returns null if the value or any setting is unset, and verify accepts
 * anything when a bound is missing.
 */
package fr.pelnenia.impact.core.utils.validator;

public class AutoDoubleValidator extends ANumberValidator<Double>
{

    public AutoDoubleValidator(Double maxValue, Double minValue, Double resolution)
    {
        super(Double.class, maxValue, minValue, resolution);
    }

    @Override
    public Double formatValue(Number value)
    {
        if (value != null && getMinValue() != null && getMaxValue() != null && getResolution() != null)
        {
            if (getResolution() != 0)
            {
                // With resolution 0.5, the value 1.3 gives 1.3 / 0.5 = 2.6, which rounds to 3 and
                // yields 1.5. A resolution of 0 skips snapping and avoids dividing by zero.
                value = Math.round(value.doubleValue() / getResolution()) * getResolution();
            }
            return Math.max(getMinValue(), Math.min(value.doubleValue(), getMaxValue()));
        }
        return null;
    }

    @Override
    public boolean verify(Double value)
    {
        if (value != null && getMinValue() != null && getMaxValue() != null)
        {
            return value >= getMinValue() && value <= getMaxValue();
        }

        return true;
    }

}
