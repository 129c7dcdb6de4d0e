package fr.m2m.capture.collection.iterator;

/**
 * Iterator over primitive double values, without boxing.
 */
public interface DoubleIterator {

    boolean hasNext();

    /**
     * Call only after hasNext returned true; list iterators otherwise throw
     * NoSuchElementException.
     */
    double next();
}
