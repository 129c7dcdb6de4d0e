/*
 * Turns any index-to-float function into a FloatList of fixed size without storing values, so
 * every get calls the accessor again.
 */
package fr.m2m.capture.collection.list.adapted;

import fr.m2m.capture.collection.list.FloatList;

/**
 * FloatList whose values are read through an accessor on each get: value i is
 * accessor.access(offset + i).
 */
public class FloatAdaptedList implements FloatList {

    @FunctionalInterface
    public interface Accessor {
        float access(int index);
    }

    private final int size;

    private final int offset;

    private final Accessor accessor;

    /**
     * Uses offset 0, so get(i) calls access(i).
     */
    public FloatAdaptedList(final int size, final Accessor accessor) {
        this(size, 0, accessor);
    }

    public FloatAdaptedList(final int size, final int offset, final Accessor accessor) {
        this.size = size;
        this.offset = offset;
        this.accessor = accessor;
    }

    @Override
    public int size() {
        return size;
    }

    @Override
    public float get(int index) {
        // The index is not checked against size; with offset 10, get(2) calls access(12).
        return accessor.access(offset + index);
    }
}
