package fr.m2m.capture.collection.lazy;

import java.util.function.Supplier;

/**
 * Value computed on first demand and then kept.
 */
public class Lazy<T> {

    private volatile boolean computed;

    private T value;

    public synchronized T computeIfAbsent(final Supplier<? extends T> supplier) {
        if (!computed) {
            value = supplier.get();
            computed = true;
        }
        return value;
    }
}
