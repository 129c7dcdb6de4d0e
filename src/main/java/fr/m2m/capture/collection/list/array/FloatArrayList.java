package fr.m2m.capture.collection.list.array;

import fr.m2m.capture.collection.list.FloatList;

/**
 * FloatList over an array; the array is not copied, so later writes to it show through.
 */
public class FloatArrayList implements FloatList {

    private final float[] values;

    public FloatArrayList(final float[] values) {
        this.values = values;
    }

    /**
     * Copy of the values of the given list.
     */
    public FloatArrayList(final FloatList list) {
        // This takes a snapshot: later changes to the given list do not show here.
        this(new float[list.size()]);
        for (int i = 0; i < values.length; i++) {
            values[i] = list.get(i);
        }
    }

    @Override
    public int size() {
        return values.length;
    }

    @Override
    public float get(int index) {
        // An index outside the array throws ArrayIndexOutOfBoundsException.
        return values[index];
    }
}
