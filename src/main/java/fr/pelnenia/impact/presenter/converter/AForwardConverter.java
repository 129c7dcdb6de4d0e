/*
 * Base for one-way converters: subclasses supply convertForward, and any reverse conversion
 * throws.
 */
package fr.pelnenia.impact.presenter.converter;

import org.jdesktop.beansbinding.Converter;

public abstract class AForwardConverter<T1, T2> extends Converter<T1, T2>
{
    @Override
    public T1 convertReverse(T2 value)
    {
        throw new RuntimeException();
    }
}
