package fr.pelnenia.xtools.dn.lists.listnode.event;

import java.util.List;

/**
 * An all deletion / insertion event processor for a list node.
 *
 * @param <E> The type of the list node's elements.
 */
public abstract class AListNodeAllDeletionInsertionEventProcessor<E> implements IListNodeAllDeletionInsertionEventProcessor<E>
{
	/*
	 * (non-Javadoc)
	 * @see fr.pelnenia.xtools.dn.lists.listnode.event.IListNodeAllDeletionInsertionEventProcessor#processAllIntervalDeletion(int, int, java.util.List)
	 */
	@Override
	public void processAllIntervalDeletion (int deletionIndexFrom, int deletionIndexTo, List<E> deletedElements)
	{
		// Default implementation : there is nothing to do.
	}

	/*
	 * (non-Javadoc)
	 * @see fr.pelnenia.xtools.dn.lists.listnode.event.IListNodeAllDeletionInsertionEventProcessor#processAllDeletion(int, java.lang.Object)
	 */
	@Override
	public void processAllDeletion (int deletionIndex, E deletedElement)
	{
		// Default implementation : there is nothing to do.
	}

	/*
	 * (non-Javadoc)
	 * @see fr.pelnenia.xtools.dn.lists.listnode.event.IListNodeAllDeletionInsertionEventProcessor#processAllIntervalInsertion(int, int, java.util.List)
	 */
	@Override
	public void processAllIntervalInsertion (int insertionIndexFrom, int insertionIndexTo, List<E> insertedElements)
	{
		// Default implementation : there is nothing to do.
	}

	/*
	 * (non-Javadoc)
	 * @see fr.pelnenia.xtools.dn.lists.listnode.event.IListNodeAllDeletionInsertionEventProcessor#processAllInsertion(int, java.lang.Object)
	 */
	@Override
	public void processAllInsertion (int insertionIndex, E insertedElement)
	{
		// Default implementation : there is nothing to do.
	}
}
