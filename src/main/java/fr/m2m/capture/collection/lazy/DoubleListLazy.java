package fr.m2m.capture.collection.lazy;

import java.util.HashMap;
import java.util.Map;
import java.util.function.DoubleSupplier;

/**
 * double values, one per index, each computed on first demand and then kept.
 */
public class DoubleListLazy {

    /**
     * Values are never removed, so the map grows with every distinct index asked for.
     */
    private final Map<Integer, Double> values = new HashMap<>();

    public synchronized double computeIfAbsent(final int index, final DoubleSupplier supplier) {
        Double value = values.get(index);
        // A missing entry means not yet computed; NaN is kept like any other value.
        if (value == null) {
            value = supplier.getAsDouble();
            values.put(index, value);
        }
        return value;
    }
}
