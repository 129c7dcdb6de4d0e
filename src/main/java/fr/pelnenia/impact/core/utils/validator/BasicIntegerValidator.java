package fr.pelnenia.impact.core.utils.validator;

/**
 * Accepts an integer within [min, max] that lies on a step of resolution from min (any integer
 * when the resolution is 0 or 1).
 */
public class BasicIntegerValidator extends ANumberValidator<Integer>
{
    /** No bound, step of 1. */
    public static final BasicIntegerValidator defaultValidator = new BasicIntegerValidator(Integer.MAX_VALUE, Integer.MIN_VALUE, 1);

    public BasicIntegerValidator(final int maxValue, final int minValue, final int resolution)
    {
        super(Integer.class, maxValue, minValue, resolution);
    }

    @Override
    public Integer formatValue(final Number value)
    {
        // Rounds half up but neither snaps to the resolution nor clamps to the bounds; verify does
        // the checking.
        return value == null ? null : (int) Math.round(value.doubleValue());
    }

    @Override
    public boolean verify(final Integer value)
    {
        // A missing value (an empty transducer slot...) is accepted, as BasicDoubleValidator does.
        if (value == null)
            return true;
        // Unboxing is safe: the constructor takes primitive bounds.
        if (value < getMinValue() || value > getMaxValue())
            return false;
        final int resolution = getResolution();
        // The long cast keeps value - min from overflowing, for instance MAX_VALUE - MIN_VALUE. A
        // resolution of 0 or below also skips the modulo, which would divide by zero. With min 0
        // and step 5, 10 passes and 12 fails.
        return resolution <= 1 || ((long) value - getMinValue()) % resolution == 0;
    }
}
