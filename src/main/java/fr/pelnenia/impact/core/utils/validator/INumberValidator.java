package fr.pelnenia.impact.core.utils.validator;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * Validator of a number between a minimum and a maximum, on a step of resolution.
 */
public interface INumberValidator<T extends Number> extends IValueValidator<T>
{
    /**
     * A null value is accepted by both implementations shown.
     */
    boolean verify(T value);

    T getMinValue();

    T getMaxValue();

    T getResolution();

    /**
     * The value as the validator's number type, rounded and bounded as the validator wants it.
     */
    T formatValue(Number value);

    Class<? extends T> getType();

    /**
     * The format showing as many decimals as the resolution has (0.5 gives "0.0", 0.01 "0.00",
     * 1 "0"); without a resolution, up to three decimals.
     */
    default DecimalFormat getDecimalFormat()
    {
        final T resolution = getResolution();
        if (resolution == null || resolution.doubleValue() == 0)
            return new DecimalFormat("0.###");
        // BigDecimal.valueOf goes through the decimal text, so 0.1 has scale 1. The max with 0
        // covers whole resolutions: 10 strips to 1E+1, scale -1, giving "0".
        final int decimals = Math.max(0, BigDecimal.valueOf(resolution.doubleValue()).stripTrailingZeros().scale());
        final StringBuilder pattern = new StringBuilder("0");
        if (decimals > 0)
        {
            pattern.append('.');
            for (int i = 0; i < decimals; i++)
                pattern.append('0');
        }
        return new DecimalFormat(pattern.toString());
    }
}
