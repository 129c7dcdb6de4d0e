/*
 * Callbacks a list node change is fed through: each deletion, insertion or replacement interval is
 * reported once as a whole, then element by element; AListNodeChangeEventProcessor gives empty
 * defaults for all six.
 */
package fr.pelnenia.xtools.dn.lists.listnode.event;

import java.util.List;

public interface IListNodeChangeEventProcessor<E>
{
	void processIntervalDeletion (int deletionIndexFrom, int deletionIndexTo, List<E> deletedElements);

	void processDeletion (int deletionIndex, E deletedElement);

	void processIntervalInsertion (int insertionIndexFrom, int insertionIndexTo, List<E> insertedElements);

	void processInsertion (int insertionIndex, E insertedElement);

	void processIntervalReplacement (int replacementIndexFrom, int replacementIndexTo, List<E> replacedElements, List<E> replacingElements);

	void processReplacement (int replacementIndex, E replacedElement, E replacingElement);
}
