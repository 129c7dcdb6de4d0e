/*
 * Look-ahead iterator: subclasses implement nextIntern and return null at the end. hasNext
 * computes one element and caches it, next consumes it, or computes it when hasNext was not
 * called, and throws NoSuchElementException on null, so null can never be an element.
 */
package fr.pelnenia.impact.model.data.frame;

import fr.pelnenia.civa.util.IInterruptedIterator;

import java.util.NoSuchElementException;

public abstract class OptimizedInterruptedIterator<E> implements IInterruptedIterator<E> {

    private E next;
    private boolean nextComputed;

    public OptimizedInterruptedIterator() {
        this.next = null;
        this.nextComputed = false;
    }

    public boolean hasNext() throws InterruptedException {
        if (!nextComputed) {
            nextComputed = true;
            next = nextIntern();
        }
        return (next != null);
    }

    public E next() throws InterruptedException, NoSuchElementException {
        if (!nextComputed) {
            next = nextIntern();
        }
        nextComputed = false;
        if (next == null) {
            throw new NoSuchElementException();
        }
        return next;
    }

    protected abstract E nextIntern() throws InterruptedException;
}
