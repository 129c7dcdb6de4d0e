/*
 * Iterator for the no-data case: hasNext is false from the start, next returns null without
 * throwing, and zero bytes are reported as remaining.
 */
package fr.pelnenia.impact.model.data.frame;

import java.util.NoSuchElementException;

class EmptyRingBufferDataIterator<DA> implements IRingBufferDataIterator<DA> {

    @Override
    public boolean hasNext() throws InterruptedException {
        return false;
    }

    @Override
    public DA next() throws InterruptedException, NoSuchElementException {
        return null;
    }

    @Override
    public int getRemainingBytes() {
        return 0;
    }
    
}
