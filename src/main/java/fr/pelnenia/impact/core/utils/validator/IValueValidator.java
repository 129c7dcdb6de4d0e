package fr.pelnenia.impact.core.utils.validator;

/**
 * Accepts or refuses a value.
 */
public interface IValueValidator<T>
{
    boolean verify(T value);
}
