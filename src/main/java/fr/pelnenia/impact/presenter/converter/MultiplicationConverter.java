/*
 * Scales a double by a fixed factor forward and divides it back on reverse.
 */
package fr.pelnenia.impact.presenter.converter;

import org.jdesktop.beansbinding.Converter;

public class MultiplicationConverter extends Converter<Double,Double>
{
    private final double factor;
    
    public MultiplicationConverter(double factor)
    {
        this.factor = factor;
    }

    @Override
    public Double convertForward(Double arg0)
    {
        return arg0*factor;
    }

    @Override
    public Double convertReverse(Double arg0)
    {
        // With factor zero, reverse yields infinity or NaN.
        return arg0/factor;
    }

}
