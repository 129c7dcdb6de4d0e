/*
 * Stores a number validator's type, bounds and resolution once, at construction, and returns them
 * unchanged through the INumberValidator getters, leaving verify and formatValue to each subclass.
 */
package fr.pelnenia.impact.core.utils.validator;

/**
 * Number validator holding its type, bounds and resolution.
 */
public abstract class ANumberValidator<T extends Number> implements INumberValidator<T>
{
    private final Class<T> type;
    /**
     * A null bound is accepted here; whether it limits anything is decided by the subclass's
     * verify.
     */
    private final T maxValue;
    private final T minValue;
    private final T resolution;

    /**
     * Bounds are given max first, then min.
     */
    protected ANumberValidator(final Class<T> type, final T maxValue, final T minValue, final T resolution)
    {
        this.type = type;
        this.maxValue = maxValue;
        this.minValue = minValue;
        this.resolution = resolution;
    }

    @Override
    public Class<? extends T> getType()
    {
        return type;
    }

    @Override
    public T getMaxValue()
    {
        return maxValue;
    }

    @Override
    public T getMinValue()
    {
        return minValue;
    }

    @Override
    public T getResolution()
    {
        return resolution;
    }
}
