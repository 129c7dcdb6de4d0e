package fr.m2m.capture.collection.accessor.property;

/**
 * Reads a float property of an object.
 */
@FunctionalInterface
public interface FloatPropertyAccessor<T> {

    /**
     * It returns a primitive float, so reading the property needs no boxing.
     */
    float access(T object);
}
