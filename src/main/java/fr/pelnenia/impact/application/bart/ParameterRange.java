/*
 * Restricts a Comparable parameter to an interval whose minimum and maximum can each be switched
 * off, allowing one-sided or unbounded ranges.
 */
package fr.pelnenia.impact.application.bart;

/**
 * Vérifie que la valeur d'un paramètre respecte certaines conditions 
 *
 */
public final class ParameterRange<P extends Comparable<P>> implements IParameterRange<P> {
    private final P minValue;
    private final P maxValue;
    private final boolean hasMinValue;
    private final boolean hasMaxValue;

    public ParameterRange(boolean hasMinValue, P minValue, boolean hasMaxValue, P maxValue) {
        this.hasMinValue = hasMinValue;
        this.hasMaxValue = hasMaxValue;
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    /**
     * This form enables both bounds.
     */
    public ParameterRange(P minValue, P maxValue) {
        this(true, minValue, true, maxValue);
    }

    @Override
    public P getMinValue() {
        return minValue;
    }

    @Override
    public P getMaxValue() {
        return maxValue;
    }

    @Override
    public boolean isValid(P value) {
        // Both bounds are inclusive, and a disabled bound is skipped by short-circuit without
        // reading its value. With min 1 and max 10, both 1 and 10 pass and 11 fails; with
        // hasMaxValue false, 11 passes.
        return (!hasMaxValue || getMaxValue().compareTo(value) >= 0) && (!hasMinValue || getMinValue().compareTo(value) <= 0);
    }

    @Override
    public boolean hasMinValue() {
        return hasMinValue;
    }

    @Override
    public boolean hasMaxValue() {
        return hasMaxValue;
    }

    @Override
    public EnumRestrictionType getRestrictionType() {
        return EnumRestrictionType.Range;
    }

    @Override
    public IParameterRange<P> toParameterRange() {
        return this;
    }

    @Override
    public IParameterCollection<P> toParameterCollection() {
        // A range has no value list, so the collection view fails; use getRestrictionType to pick
        // the view.
        throw new UnsupportedOperationException();
    }

}
