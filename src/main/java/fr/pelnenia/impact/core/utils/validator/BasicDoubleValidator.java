package fr.pelnenia.impact.core.utils.validator;

/**
 * Accepts a double within [min, max] (a null bound, not yet known, does not bound); formatValue rounds to the resolution steps, which start at
 * the offset (no rounding when the resolution is 0), and does not bound.
 */
public class BasicDoubleValidator extends ANumberValidator<Double>
{
    /** No bound, rounding to 0.01. */
    public static final BasicDoubleValidator defaultValidator = new BasicDoubleValidator(Double.MAX_VALUE, -Double.MAX_VALUE, 0.01);

    /**
     * Added after rounding, so results sit at offset + k * resolution.
     */
    private final double offset;

    public BasicDoubleValidator(final Double maxValue, final Double minValue, final double resolution)
    {
        this(maxValue, minValue, resolution, 0.0);
    }

    public BasicDoubleValidator(final Double maxValue, final Double minValue, final double resolution, final double offset)
    {
        super(Double.class, maxValue, minValue, resolution);
        this.offset = offset;
    }

    @Override
    public Double formatValue(final Number value)
    {
        if (value == null)
            return null;
        // Never null: both constructors take the resolution as a primitive double.
        final double resolution = getResolution();
        // Avoids dividing by zero, which would give NaN or an infinity.
        if (resolution == 0)
            return value.doubleValue();
        // Neither clamped nor exact: resolution 0.5 with offset 0.2 turns 1.0 into round(1.6) *
        // 0.5 + 0.2 = 1.2, subject to double rounding.
        return Math.round((value.doubleValue() - offset) / resolution) * resolution + offset;
    }

    @Override
    public boolean verify(final Double value)
    {
        // A missing value (no such salvo, gate...) is accepted; only a present value is range-checked.
        return value == null || (getMinValue() == null || value >= getMinValue()) && (getMaxValue() == null || value <= getMaxValue());
    }

    /**
     * The origin of the resolution steps: formatted values are the offset plus whole multiples of
     * the resolution.
     */
    public double getOffset()
    {
        return offset;
    }
}
