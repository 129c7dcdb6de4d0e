/*
 * Callback telling which element changed state and which watcher reported it.
 */
package fr.pelnenia.xtools.dn.lists.statechangewatcher;

import java.util.EventListener;

public interface IElementStateChangeListener<E> extends EventListener
{
	void stateChange (Object source, E element);
}
