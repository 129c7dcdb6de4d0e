/*
 * Keeps PropertyChangeListeners for one node, grouped by property name, with the empty string as
 * the key for listeners that receive every property's events. Adding skips a listener already
 * present under that name, and removal strips a listener from every name. Firing notifies the
 * named group before the global group and drops weak listeners whose target has been collected.
 */
package fr.pelnenia.impact.core.node.util;

import fr.pelnenia.impact.core.WeakPropertyChangeListener;
import fr.pelnenia.impact.core.node.INode;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class NodePropertyChangeSupport<T>
{
	private final INode<T> source;

	/**
	 * The lists are copy-on-write, so a listener may add or remove listeners while an event is
	 * being delivered without disturbing the iteration.
	 */
	private final Map<String, List<PropertyChangeListener>> propertyChangeListeners;

	public NodePropertyChangeSupport(final INode<T> source)
	{
		propertyChangeListeners = new HashMap<>();
		this.source = source;
	}

	public void addPropertyChangeListener(final PropertyChangeListener propertyListener)
	{
		addPropertyChangeListener("",propertyListener);
	}

	/**
	 * Duplicates are judged per name with equals. The same listener may therefore be registered
	 * under several names, and it then receives one event per matching group.
	 */
	public void addPropertyChangeListener(final String property, final PropertyChangeListener propertyListener)
	{
		if (!containsListener(property, propertyListener))
		{
			addListenerInList(property, propertyListener);
		}
	}

	private boolean containsListener(final String property, final PropertyChangeListener listener)
	{
		List<PropertyChangeListener> listListeners = propertyChangeListeners.get(property);
		if (listListeners != null)
			for (final PropertyChangeListener list : listListeners)
				if (list.equals(listener))
				{
					return true;
				}
		return false;
	}

	private void addListenerInList(final String property, final PropertyChangeListener listener)
	{
		List<PropertyChangeListener> list = propertyChangeListeners.get(property);
		if (list == null)
		{
			list = new CopyOnWriteArrayList<>();
			propertyChangeListeners.put(property, list);
		}
		list.add(listener);
	}


	/**
	 * Removes only the first equal entry in each list, which is enough because adding never stores
	 * duplicates under one name.
	 */
	public void removePropertyChangeListener(PropertyChangeListener propertyListener)
	{
		for (Map.Entry<String, List<PropertyChangeListener>> entry : propertyChangeListeners.entrySet())
		{
			if (entry.getValue() != null)
			{
				if (entry.getValue().contains(propertyListener))
				{
					entry.getValue().remove(propertyListener);
				}
			}
		}
	}


	public final void firePropertyChangeEvent(final String property, final T oldValue, final T newValue)
	{
		List<PropertyChangeListener> propertyListeners = propertyChangeListeners.get(property);
		if (propertyListeners != null && propertyListeners.size() > 0)
		{
			firePropertyChangeEvent(propertyListeners, property, oldValue, newValue); 
		}
		List<PropertyChangeListener> globalPropertyListeners = propertyChangeListeners.get("");
		if (globalPropertyListeners != null && globalPropertyListeners.size() > 0)
		{
			firePropertyChangeEvent(globalPropertyListeners, property, oldValue, newValue); 
		}
	}

	/**
	 * Each call builds its own event with the node as source, so named and global listeners
	 * receive distinct events with the same content.
	 */
	private final void firePropertyChangeEvent(final List<PropertyChangeListener> propertyListeners, final String property, final T oldValue, final T newValue) 
	{
		PropertyChangeEvent event = new PropertyChangeEvent(source, property, oldValue, newValue);

		List<PropertyChangeListener> toRemove = new ArrayList<>();
		for (PropertyChangeListener listener : propertyListeners)
		{
			// Collected weak listeners are gathered and removed after the loop instead of being
			// called.
			if((listener instanceof WeakPropertyChangeListener) && ((WeakPropertyChangeListener) listener).wasGarbageCollected())
			{
				toRemove.add(listener);
			}
			else
			{
				listener.propertyChange(event);
			}
		}

		for (PropertyChangeListener listener : toRemove) {
			propertyListeners.remove(listener);
		}
		toRemove.removeAll(toRemove);
	}

}
