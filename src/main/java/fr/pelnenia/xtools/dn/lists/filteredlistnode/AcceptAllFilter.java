/*
 * Filter that accepts every element; one shared raw instance serves all element types because
 * accept ignores its argument.
 */
package fr.pelnenia.xtools.dn.lists.filteredlistnode;

public final class AcceptAllFilter<E> extends AFilter<E> implements IFilter<E>
{
	public static final IFilter INSTANCE = new AcceptAllFilter();
	@SuppressWarnings("unchecked")
	public static final <E> IFilter<E> getInstance()
	{
		return INSTANCE;
	}
	
	@Override
	public boolean accept(E element)
	{
		return true;
	}
}
