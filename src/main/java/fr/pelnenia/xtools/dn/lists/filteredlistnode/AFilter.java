/*
 * Base filter whose convert returns each element unchanged; subclasses supply accept.
 */
package fr.pelnenia.xtools.dn.lists.filteredlistnode;

public abstract class AFilter<E> implements IFilter<E>
{
	@Override
	public E convert(E element)
	{
		return element;
	}
}
