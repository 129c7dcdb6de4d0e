/*
 * Shifts an integer up by one for display and down by one on the way back, e.g. index 0 shows as
 * 1.
 */
package fr.pelnenia.impact.presenter.converter;

import org.jdesktop.beansbinding.Converter;

public class PlusOneConverter extends Converter<Integer, Integer>
{
    public static PlusOneConverter INSTANCE = new PlusOneConverter();

    @Override
    public Integer convertForward(Integer arg0)
    {
        return arg0+1;
    }

    @Override
    public Integer convertReverse(Integer arg0)
    {
        return arg0-1;
    }

}
