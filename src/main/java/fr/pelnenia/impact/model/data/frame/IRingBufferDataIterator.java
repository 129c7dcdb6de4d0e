/*
 * Interruptible iterator that also reports how many bytes it has not yet read.
 */
package fr.pelnenia.impact.model.data.frame;

import fr.pelnenia.civa.util.IInterruptedIterator;

public interface IRingBufferDataIterator<E> extends IInterruptedIterator<E> {
    
    public int getRemainingBytes();
}
