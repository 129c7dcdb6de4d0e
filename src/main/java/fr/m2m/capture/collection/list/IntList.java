/*
 * Read-only int list whose implementers supply only size and get. Iteration, sub-ranges and search
 * all read through those two calls and copy no values.
 */
package fr.m2m.capture.collection.list;

import fr.m2m.capture.collection.iterator.IntIterator;

/**
 * Read-only list of primitive int values. Only size and get are to be written; the other
 * operations are views built on them.
 */
public interface IntList {

    int size();

    int get(int index);

    default boolean isEmpty() {
        return size() == 0;
    }

    default IntIterator iterator() {
        return new IntIterator() {
            private int index = 0;

            @Override
            public boolean hasNext() {
                // size() is asked again on each check, so the iterator follows the source's
                // current size.
                return index < size();
            }

            @Override
            public int next() {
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
    default IntList subList(final int fromIndex, final int toIndex) {
        // toIndex is inclusive and may be fromIndex - 1 for an empty view; for a list of 5,
        // subList(1, 3) has size 3 and its get(0) reads source index 1.
        if (fromIndex < 0 || toIndex >= size() || toIndex < fromIndex - 1) {
            throw new IndexOutOfBoundsException("subList(" + fromIndex + ", " + toIndex + ") of " + size());
        }
        final IntList source = this;
        return new IntList() {
            @Override
            public int size() {
                return toIndex - fromIndex + 1;
            }

            @Override
            public int get(int index) {
                return source.get(fromIndex + index);
            }
        };
    }

    default int indexOf(int value) {
        // A linear scan from index 0 returns the first match, so with duplicates it gives the
        // lowest index, and it gives -1 when the value is absent or the list is empty; contains
        // relies on that -1.
        for (int i = 0; i < size(); i++) {
            if (get(i) == value) {
                return i;
            }
        }
        return -1;
    }

    default boolean contains(int value) {
        return indexOf(value) >= 0;
    }
}
