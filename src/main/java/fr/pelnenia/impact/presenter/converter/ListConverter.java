/*
 * Lifts an element converter to lists, converting each element in order into a new list in either
 * direction.
 */
package fr.pelnenia.impact.presenter.converter;

import java.util.List;
import java.util.stream.Collectors;

import org.jdesktop.beansbinding.Converter;

public abstract class ListConverter<S, T> extends Converter<List<S>, List<T>>
{
    private final Converter<S, T> converter;

    public ListConverter(Converter<S, T> converter)
    {
        this.converter = converter;
    }
    
    @Override
    public List<T> convertForward(List<S> listS)
    {
        // A null list throws; null elements go to the element converter as is.
        return listS.stream().map(s -> converter.convertForward(s)).collect(Collectors.toList());
    }

    @Override
    public List<S> convertReverse(List<T> listT)
    {
        return listT.stream().map(t -> converter.convertReverse(t)).collect(Collectors.toList());
    }

}
