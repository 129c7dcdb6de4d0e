/*
 * One-way converter base whose null-source value is whatever convertForward returns for null;
 * reverse conversion always throws.
 */
package fr.pelnenia.impact.presenter.converter;

import fr.pelnenia.impact.core.converter.IConverterWithNullSource;

import org.jdesktop.beansbinding.Converter;

public abstract class AForwardConverterWithNullSource<T1, T2> extends Converter<T1, T2> implements IConverterWithNullSource<T2>
{
    @Override
    public T2 getValueIfSourceNull()
    {
        return convertForward(null);
    }

    @Override
    public T1 convertReverse(T2 value)
    {
        throw new RuntimeException();
    }
}
