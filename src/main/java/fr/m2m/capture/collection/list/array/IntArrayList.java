package fr.m2m.capture.collection.list.array;

import fr.m2m.capture.collection.list.IntList;

/**
 * IntList over an array; the array is not copied, so later writes to it show through.
 */
public class IntArrayList implements IntList {

    private final int[] values;

    public IntArrayList(final int[] values) {
        this.values = values;
    }

    /**
     * Copy of the values of the given list.
     */
    public IntArrayList(final IntList list) {
        // This takes a snapshot: later changes to the given list do not show here.
        this(new int[list.size()]);
        for (int i = 0; i < values.length; i++) {
            values[i] = list.get(i);
        }
    }

    @Override
    public int size() {
        return values.length;
    }

    @Override
    public int get(int index) {
        // An index outside the array throws ArrayIndexOutOfBoundsException.
        return values[index];
    }
}
