package fr.pelnenia.xtools.util;

import java.beans.PropertyChangeListener;

/**
 * Interface for an set of items, with optionnaly selected on.
 * @param <I> the item type
 */
public interface IItemSetMgr<I>
{
	/**
	 * Name of the property signaling the selection change
	 */
	public String selectionChangeEvent = "SelectionChange";
	
	/**
	 * Name of the property signaling the Items change
	 */
	public String setChangeEvent = "SetChange";
	
	/**
	 * Adds a listener to signal changes on the set.
	 * @param listener	the listener to add.
	 */
	public void addPropertyChangeListener(PropertyChangeListener listener);

	/**
	 * Remove a listener to signal changes on the set.
	 * @param listener	the listener to remove.
	 */
	public void removePropertyChangeListener(PropertyChangeListener listener);

	/**
	 * Gets an array variant of the set.
	 * @return	a new array that contains all the items.
	 */
	@SuppressWarnings("unchecked")
	public I[] getItems();
	
	/**
	 * Gets the selected Item, or null if there is no selection or multi-selection.
	 * @return	the selected Item
	 */
	public I getSelectedItem();
}
