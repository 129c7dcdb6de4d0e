package fr.pelnenia.civa.util;

import java.util.NoSuchElementException;

/**
 *
 * Iterator pouvant être interrompu
 * 
 * @param <T> 
 *  L'objet retourné à chaque itération
 */
public interface IInterruptedIterator<T> {

	/**
	 * This method can be interrupted
	 * @throws InterruptedException 
	 */
	boolean hasNext() throws InterruptedException;
	
	/**
	 * This method can be interrupted
	 * @throws NoSuchElementException 
	 * @throws InterruptedException 
	 */
	T next() throws InterruptedException, NoSuchElementException;
}
