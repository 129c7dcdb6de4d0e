package fr.pelnenia.util.compositeiteration;

import java.util.Iterator;

/** 
 * Interface de description d'un accesseur du sous-element iterable d'un element de trace generique (de type E). 
 */
public interface IChildrenAccessor<E> 
{
	/**
	 * Recuperation d'un iterateur de ses sous-elements compositionnels.
	 */
	public Iterator<E> getChildren(E e);
}
