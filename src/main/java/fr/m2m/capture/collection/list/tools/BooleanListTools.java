/*
 * Gives a boolean list with no elements.
 */
package fr.m2m.capture.collection.list.tools;

import fr.m2m.capture.collection.list.BooleanList;

import java.util.NoSuchElementException;

/**
 * Boolean counterparts of FloatListTools.
 */
public class BooleanListTools {

    /**
     * Each call builds a new instance, whose get throws NoSuchElementException for every index
     * because no index is valid.
     */
    public static BooleanList empty() {
        return new BooleanList() {
            @Override
            public int size() {
                return 0;
            }

            @Override
            public boolean get(int index) {
                throw new NoSuchElementException();
            }
        };
    }
}
