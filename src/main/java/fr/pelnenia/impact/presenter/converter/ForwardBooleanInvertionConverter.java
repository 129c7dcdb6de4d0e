/*
 * One-way Boolean negation; the source must be non-null, as unboxing null throws.
 */
package fr.pelnenia.impact.presenter.converter;

public class ForwardBooleanInvertionConverter extends AForwardConverter<Boolean, Boolean>
{
    public static ForwardBooleanInvertionConverter INSTANCE = new ForwardBooleanInvertionConverter();

    @Override
    public Boolean convertForward(Boolean value)
    {
        return !value;
    }
}
