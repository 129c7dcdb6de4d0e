package fr.m2m.capture.collection.accessor.indexed;

/**
 * Gives the element at an index.
 */
@FunctionalInterface
public interface IndexedAccessor<T> {

    /**
     * The range of valid indexes is left to each implementation.
     */
    T access(int index);
}
