/*
 * One-way check that yields true for a non-null source and false for null.
 */
package fr.pelnenia.impact.presenter.converter;

public class ObjectExistenceConverter<T> extends AForwardConverterWithNullSource<T, Boolean>
{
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
