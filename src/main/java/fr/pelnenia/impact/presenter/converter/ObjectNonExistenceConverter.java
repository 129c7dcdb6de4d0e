/*
 * One-way check that yields true for a null source and false otherwise.
 */
package fr.pelnenia.impact.presenter.converter;

public class ObjectNonExistenceConverter<T> extends AForwardConverterWithNullSource<T, Boolean>
{
    @Override
    public Boolean getValueIfSourceNull()
    {
        return true;
    }

    @Override
    public Boolean convertForward(T value)
    {
        return value == null;
    }
}
