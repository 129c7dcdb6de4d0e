package fr.pelnenia.civa.util.data.signals;

import fr.pelnenia.util.collections.pool.APoolableObjectFactory;

/**
 * Decorator to prevent the usage to wrong iterated type used in poolable
 * echiterator.
 *
 * @param <T> must be an instance of IEchIteratorActivable
 */
public abstract class APoolableEchIteratorFactory<T extends IEchIteratorActivable> extends APoolableObjectFactory<T> {

    @Override
    public final void activateObject(final T object) {
        // The superclass hook runs first, and the active flag is set only after it. Both hooks are
        // final, so pooled iterators always have their flag kept in step.
        super.activateObject(object);
        object.setActive(true);
    }

    @Override
    public final void passivateObject(final T object) {
        super.passivateObject(object);
        // Clearing the flag marks the iterator as back in the pool.
        object.setActive(false);
    }
}
