package fr.m2m.capture.collection.iterator;

/**
 * Iterator over primitive boolean values, without boxing.
 */
public interface BooleanIterator {

    boolean hasNext();

    /**
     * Call only after hasNext returned true; list iterators otherwise throw
     * NoSuchElementException.
     */
    boolean next();
}
