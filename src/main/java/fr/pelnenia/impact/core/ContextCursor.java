package fr.pelnenia.impact.core;

import fr.pelnenia.impact.core.node.ANode;

/**
 * Settable node holding the index of the current element of a list of the context (current
 * salvo, gate, transducer...). It serves as the key of the property node of that element, so the
 * element node follows the cursor. -1 conventionally means "no element".
 *
 * @param <T> Integer (the parameter only lets callers write ContextCursor&lt;Integer&gt;)
 */
public class ContextCursor<T extends Integer> extends ANode<T>
{
    @SuppressWarnings("unchecked")
    public ContextCursor(final T index)
    {
        // The double cast is needed because Class<Integer> cannot be cast straight to Class<T>.
        super((Class<T>) (Class<?>) Integer.class, index);
    }

    /**
     * Declared here so that a raw ContextCursor still reads an Integer.
     */
    @Override
    public T getValue()
    {
        return super.getValue();
    }
}
