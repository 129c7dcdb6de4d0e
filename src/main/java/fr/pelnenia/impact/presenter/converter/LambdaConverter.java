/*
 * Adapts two supplied functions into a two-way converter that also answers the null-source and
 * null-target queries. Forward and reverse conversions just delegate; each null query either runs
 * the matching function on null or returns null, as chosen at construction.
 */
package fr.pelnenia.impact.presenter.converter;

import fr.pelnenia.impact.core.converter.IConverterWithNullSource;
import fr.pelnenia.impact.core.converter.IConverterWithNullTarget;

import org.jdesktop.beansbinding.Converter;

public class LambdaConverter<S, T> extends Converter<S,T> implements IConverterWithNullSource<T>, IConverterWithNullTarget<S>
{
    /**
     * When false, a null source maps to null without calling forward.
     */
    private boolean convertNullSource;
    
    private boolean convertNullTarget;
    
    private final Conversion<S, T> forward;
    
    private final Conversion<T, S> reverse;
    
    public LambdaConverter(Conversion<S, T> forward, Conversion<T, S> reverse)
    {
        // By default both functions are also applied to null, so they must accept it.
        this(forward, true, reverse, true);
    }
    
    public LambdaConverter(Conversion<S, T> forward, boolean convertNullSource, Conversion<T, S> reverse, boolean convertNullTarget)
    {
        this.convertNullSource = convertNullSource;
        this.convertNullTarget = convertNullTarget;
        this.forward = forward;
        this.reverse = reverse;
    }

    @Override
    public T getValueIfSourceNull()
    {
        if(convertNullSource)
        {
            return forward.convert(null);
        }
        else
        {
            return null;
        }
    }

    @Override
    public T convertForward(S source)
    {
        return forward.convert(source);
    }

    @Override
    public S getValueIfTargetNull()
    {
        if(convertNullTarget)
        {
            return reverse.convert(null);
        }
        else
        {
            return null;
        }
    }

    @Override
    public S convertReverse(T target)
    {
        return reverse.convert(target);
    }

    /**
     * Single-method interface so lambdas or method references can be passed in.
     */
    public interface Conversion<S,T>
    {
        public T convert(S a);
    }
}
