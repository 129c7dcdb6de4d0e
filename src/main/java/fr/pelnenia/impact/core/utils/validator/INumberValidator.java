package fr.pelnenia.impact.core.utils.validator;

/**
 * Validator of a number between a minimum and a maximum, on a step of resolution.
 */
public interface INumberValidator<T extends Number>
{
    boolean verify(T value);

    T getMinValue();

    T getMaxValue();

    T getResolution();

    /**
     * The value as the validator's number type, rounded and bounded as the validator wants it.
     */
    T formatValue(Number value);

    Class<? extends T> getType();
}
