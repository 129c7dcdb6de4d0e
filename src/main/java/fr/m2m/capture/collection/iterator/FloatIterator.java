package fr.m2m.capture.collection.iterator;

/**
 * Iterator over primitive float values, without boxing.
 */
public interface FloatIterator {

    boolean hasNext();

    /**
     * Call only after hasNext returned true; list iterators otherwise throw
     * NoSuchElementException.
     */
    float next();
}
