/*
 * Scales an integer count of fixed decimal places to a double and back.
 */
package fr.pelnenia.impact.presenter.converter;

import org.jdesktop.beansbinding.Converter;

public class DecimalConverter extends Converter<Integer, Double>
{
    final double factor;

    public DecimalConverter(int numberDecimal)
    {
        // E.g. 2 decimals gives factor 100, so 1234 shows as 12.34 and 12.346 rounds back to 1235.
        factor = Math.pow(10, numberDecimal);
    }

    @Override
    public Double convertForward(Integer arg0)
    {
        return (((double) arg0) / factor);
    }

    @Override
    public Integer convertReverse(Double arg0)
    {
        return ((int) Math.round(arg0 * factor));
    }

}
