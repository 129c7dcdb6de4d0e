package fr.m2m.capture.collection.iterator;

/**
 * Iterator over primitive int values, without boxing.
 */
public interface IntIterator {

    boolean hasNext();

    /**
     * Call only after hasNext returned true; list iterators otherwise throw
     * NoSuchElementException.
     */
    int next();
}
