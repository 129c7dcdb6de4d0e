/*
 * Contract for a node that listens to elements, reports their closing to close listeners, and
 * accepts an owner node.
 */
package fr.pelnenia.xtools.dn.lists.closewatcher;

import fr.pelnenia.xtools.dn.IDataNode;
import fr.pelnenia.xtools.dn.IWithSettableOwnershipNode;

public interface ICloseWatcher<E> extends IDataNode, IWithSettableOwnershipNode
{	
	void listenToElement(E element);
	void stopListeningElement(E element);
	
	void addElementCloseListener(IElementCloseListener<E> l);
	void removeElementCloseListener(IElementCloseListener<E> l);
}
