package fr.m2m.capture.collection.list;

import fr.m2m.capture.collection.iterator.BooleanIterator;

/**
 * Read-only list of primitive boolean values. Only size and get are to be written; the other
 * operations are views built on them.
 */
public interface BooleanList {

    int size();

    boolean get(int index);

    default boolean isEmpty() {
        return size() == 0;
    }

    default BooleanIterator iterator() {
        return new BooleanIterator() {
            private int index = 0;

            @Override
            public boolean hasNext() {
                // The size is read at every step, so the iterator follows the list's current size.
                return index < size();
            }

            @Override
            public boolean next() {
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
    default BooleanList subList(final int fromIndex, final int toIndex) {
        // toIndex may equal fromIndex - 1, which gives an empty view. For example, on 5 elements
        // subList(1, 3) covers indexes 1 to 3 and has size 3.
        if (fromIndex < 0 || toIndex >= size() || toIndex < fromIndex - 1) {
            throw new IndexOutOfBoundsException("subList(" + fromIndex + ", " + toIndex + ") of " + size());
        }
        final BooleanList source = this;
        return new BooleanList() {
            @Override
            public int size() {
                return toIndex - fromIndex + 1;
            }

            @Override
            public boolean get(int index) {
                // The view does not check the index against its own size; only the source's check
                // applies.
                return source.get(fromIndex + index);
            }
        };
    }
}
