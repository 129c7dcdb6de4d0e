/*
 * Double validator that passes values through unchanged, with no rounding or clamping. verify
 * accepts any value when either bound is unset.
 */
package fr.pelnenia.impact.core.utils.validator;

public class NoneDoubleValidator extends ANumberValidator<Double>
{

    public NoneDoubleValidator(Double maxValue, Double minValue)
    {
        // The fixed 0.01 resolution is handed to the parent, but formatValue here never uses it.
        super(Double.class, maxValue, minValue, 0.01);
    }

    @Override
    public Double formatValue(Number value)
    {
        if (value != null)
        {
            return value.doubleValue();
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
