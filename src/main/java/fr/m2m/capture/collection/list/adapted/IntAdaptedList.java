/*
 * Turns any index-to-int function into an IntList of fixed size without storing values, so every
 * get calls the accessor again.
 */
package fr.m2m.capture.collection.list.adapted;

import fr.m2m.capture.collection.list.IntList;

/**
 * IntList whose values are read through an accessor on each get: value i is
 * accessor.access(offset + i).
 */
public class IntAdaptedList implements IntList {

    @FunctionalInterface
    public interface Accessor {
        int access(int index);
    }

    private final int size;

    private final int offset;

    private final Accessor accessor;

    /**
     * Uses offset 0, so get(i) calls access(i).
     */
    public IntAdaptedList(final int size, final Accessor accessor) {
        this(size, 0, accessor);
    }

    public IntAdaptedList(final int size, final int offset, final Accessor accessor) {
        this.size = size;
        this.offset = offset;
        this.accessor = accessor;
    }

    @Override
    public int size() {
        return size;
    }

    @Override
    public int get(int index) {
        // The index is not checked against size; with offset 10, get(2) calls access(12).
        return accessor.access(offset + index);
    }
}
