package fr.m2m.capture.collection.lazy;

import java.util.function.DoubleSupplier;

/**
 * double value computed on first demand and then kept.
 */
public class DoubleLazy {

    private boolean computed;

    private double value;

    public synchronized double computeIfAbsent(final DoubleSupplier supplier) {
        // If the supplier throws, nothing is kept and the next call tries again.
        if (!computed) {
            value = supplier.getAsDouble();
            computed = true;
        }
        return value;
    }
}
