package fr.pelnenia.visudck.core.ui.visitors;

/**
 * Gets a value when the implemented method {@link #get()} is called.
 *
 * @param <T> type of the returned value
 */
public interface IValueProvider<T> {

    /**
     * Gets a value.
     *
     * @return value of type {@link T}.
     */
    T get();
}
