package fr.pelnenia.xtools.dn.lists.closewatcher;

import java.util.EventListener;

// listener which is notified whenever an element of the monitored list is closed
public interface IElementCloseListener<E> extends EventListener
{
	/**
	 * Source is the watcher that saw the close.
	 */
	void elementClosed(Object source, E element);
}
