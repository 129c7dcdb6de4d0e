package fr.m2m.capture.collection.factory;

/**
 * Builds a new object on each call.
 */
@FunctionalInterface
public interface IFactory<T> {

    /**
     * Each call must return a fresh instance, not a shared one.
     */
    T create();
}
