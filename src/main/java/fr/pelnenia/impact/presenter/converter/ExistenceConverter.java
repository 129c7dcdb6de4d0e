/*
 * One-way test for whether the source is non-null, giving false for a null source.
 */
package fr.pelnenia.impact.presenter.converter;

public class ExistenceConverter<T> extends AForwardConverterWithNullSource<T, Boolean>
{
    public static ExistenceConverter INSTANCE = new ExistenceConverter();

    @Override
    public Boolean getValueIfSourceNull()
    {
        return false;
    }

    @Override
    public Boolean convertForward(T value)
    {
        return value != null;
    }

}
