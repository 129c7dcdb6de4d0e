package fr.pelnenia.xtools.dn.lists.listnode.event;

import java.util.List;

/**
 * The interface of an all deletion / insertion event processor for a list node.
 *
 * @param <E> The type of the list node's elements.
 */
public interface IListNodeAllDeletionInsertionEventProcessor<E>
{
	/**
	 * Processes an interval deletion.
	 *
	 * @param deletionIndexFrom The 'from' index of the deleted interval.
	 * @param deletionIndexTo The 'to' index of the deleted interval. Its value must be greater than the 'from'
	 * index.
	 * @param deletedElements The deleted elements.
	 */
	void processAllIntervalDeletion (int deletionIndexFrom, int deletionIndexTo, List<E> deletedElements);

	/**
	 * Processes a deletion.
	 *
	 * @param deletionIndex The deletion index.
	 * @param deletedElement The deleted element.
	 */
	void processAllDeletion (int deletionIndex, E deletedElement);

	/**
	 * Processes an interval insertion.
	 *
	 * @param insertionIndexFrom The 'from' index of the inserted interval.
	 * @param insertionIndexTo The 'to' index of the inserted interval. Its value must be greater than the 'from'
	 * index.
	 * @param insertedElements The inserted elements.
	 */
	void processAllIntervalInsertion (int insertionIndexFrom, int insertionIndexTo, List<E> insertedElements);

	/**
	 * Processes an insertion.
	 *
	 * @param insertionIndex The insertion index.
	 * @param insertedElement The inserted element.
	 */
	void processAllInsertion (int insertionIndex, E insertedElement);
}
