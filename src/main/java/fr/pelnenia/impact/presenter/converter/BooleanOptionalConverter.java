/*
 * Two-way Boolean pass-through that maps null to false in both directions, so neither side ever
 * receives null from it.
 */
package fr.pelnenia.impact.presenter.converter;

import org.jdesktop.beansbinding.Converter;

public class BooleanOptionalConverter extends Converter<Boolean, Boolean>
{
    /**
     * Holds no state, so one shared instance can serve any number of bindings.
     */
    public static BooleanOptionalConverter INSTANCE = new BooleanOptionalConverter();

    @Override
    public Boolean convertForward(Boolean value)
    {
        if (value == null)
        {
            return false;
        }

        return value;
    }

    @Override
    public Boolean convertReverse(Boolean value)
    {
        if (value == null)
        {
            return false;
        }

        return value;
    }

}
