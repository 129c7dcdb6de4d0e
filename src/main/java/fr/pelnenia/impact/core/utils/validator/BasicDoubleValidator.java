package fr.pelnenia.impact.core.utils.validator;

/**
 * Accepts a double within [min, max]; formatValue rounds to the resolution (none when it is 0) and
 * does not bound.
 */
public class BasicDoubleValidator extends ANumberValidator<Double>
{
    /** No bound, rounding to 0.01. */
    public static final BasicDoubleValidator defaultValidator = new BasicDoubleValidator(Double.MAX_VALUE, -Double.MAX_VALUE, 0.01);

    public BasicDoubleValidator(final double maxValue, final double minValue, final double resolution)
    {
        super(Double.class, maxValue, minValue, resolution);
    }

    @Override
    public Double formatValue(final Number value)
    {
        if (value == null)
            return null;
        final double resolution = getResolution();
        if (resolution == 0)
            return value.doubleValue();
        return Math.round(value.doubleValue() / resolution) * resolution;
    }

    @Override
    public boolean verify(final Double value)
    {
        return value != null && value >= getMinValue() && value <= getMaxValue();
    }

    /**
     * The origin of the resolution steps: formatted values are whole multiples of the resolution.
     */
    public double getOffset()
    {
        return 0.0;
    }
}
