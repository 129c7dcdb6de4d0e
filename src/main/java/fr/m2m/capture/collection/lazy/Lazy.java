package fr.m2m.capture.collection.lazy;

import java.util.function.Consumer;
import java.util.function.Supplier;

/**
 * Value computed on first demand and then kept.
 */
public class Lazy<T> {

    private volatile boolean computed;

    private T value;

    public synchronized T computeIfAbsent(final Supplier<? extends T> supplier) {
        // The flag, not a null check, marks the value as computed, so a null result is kept and
        // not recomputed.
        if (!computed) {
            // If the supplier throws, the flag stays unset and the next call retries.
            value = supplier.get();
            computed = true;
        }
        return value;
    }

    /**
     * Gives the value to the consumer if it has been computed; does not compute it.
     */
    public synchronized void ifPresent(final Consumer<? super T> consumer) {
        if (computed) {
            consumer.accept(value);
        }
    }
}
