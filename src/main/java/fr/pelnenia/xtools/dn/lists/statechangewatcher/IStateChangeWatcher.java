/*
 * Data node that tracks state changes of elements: callers register the elements to watch and the
 * listeners to notify, and can set an owner node.
 */
package fr.pelnenia.xtools.dn.lists.statechangewatcher;

import fr.pelnenia.xtools.dn.IDataNode;
import fr.pelnenia.xtools.dn.IWithSettableOwnershipNode;

public interface IStateChangeWatcher<E> extends IDataNode, IWithSettableOwnershipNode
{
	void listenToElement(E element);

	void stopListeningElement(E element);

	void addElementStateChangeListener(IElementStateChangeListener<E> listener);

	void removeElementStateChangeListener(IElementStateChangeListener<E> listener);
}
