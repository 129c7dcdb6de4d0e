/*
 * Read-only double list whose implementers supply only size and get. Iteration, sub-ranges and the
 * float view all read through those two calls and copy no values.
 */
package fr.m2m.capture.collection.list;

import fr.m2m.capture.collection.iterator.DoubleIterator;

/**
 * Read-only list of primitive double values. Only size and get are to be written; the other
 * operations are views built on them.
 */
public interface DoubleList {

    int size();

    double get(int index);

    default boolean isEmpty() {
        return size() == 0;
    }

    default DoubleIterator iterator() {
        return new DoubleIterator() {
            private int index = 0;

            @Override
            public boolean hasNext() {
                // size() is asked again on each check, so the iterator follows the source's
                // current size.
                return index < size();
            }

            @Override
            public double next() {
                if (!hasNext()) {
                    throw new java.util.NoSuchElementException();
                }
                return get(index++);
            }
        };
    }

    /**
     * View of the elements from fromIndex to toIndex, both included.
     */
    default DoubleList subList(final int fromIndex, final int toIndex) {
        // toIndex is inclusive and may be fromIndex - 1 for an empty view; for a list of 5,
        // subList(1, 3) has size 3 and its get(0) reads source index 1, while subList(2, 1) is
        // empty.
        if (fromIndex < 0 || toIndex >= size() || toIndex < fromIndex - 1) {
            throw new IndexOutOfBoundsException("subList(" + fromIndex + ", " + toIndex + ") of " + size());
        }
        final DoubleList source = this;
        return new DoubleList() {
            @Override
            public int size() {
                return toIndex - fromIndex + 1;
            }

            @Override
            public double get(int index) {
                return source.get(fromIndex + index);
            }
        };
    }

    default FloatList asFloat() {
        final DoubleList source = this;
        return new FloatList() {
            @Override
            public int size() {
                return source.size();
            }

            @Override
            public float get(int index) {
                // The narrowing cast rounds to the nearest float and turns values beyond float
                // range into infinity.
                return (float) source.get(index);
            }
        };
    }
}
