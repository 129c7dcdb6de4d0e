package fr.m2m.capture.collection.list.array;

import fr.m2m.capture.collection.list.BooleanList;

/**
 * BooleanList over an array; the array is not copied, so later writes to it show through.
 */
public class BooleanArrayList implements BooleanList {

    private final boolean[] values;

    public BooleanArrayList(final boolean[] values) {
        this.values = values;
    }

    @Override
    public int size() {
        return values.length;
    }

    @Override
    public boolean get(int index) {
        // An index outside the array throws ArrayIndexOutOfBoundsException.
        return values[index];
    }
}
