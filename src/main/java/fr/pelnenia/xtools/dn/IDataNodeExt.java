package fr.pelnenia.xtools.dn;

import java.beans.PropertyChangeListener;

public interface IDataNodeExt extends IDataNode
{

	/**
	 * Add the given listener to be fired for the provided property.
	 */
	@Override
	void addPropertyChangeListener(String propertyChange, PropertyChangeListener listener);

	/**
	 * Remove the given listener to be fired for the provided property.
	 */
	@Override
	void removePropertyChangeListener(String propertyName, PropertyChangeListener listener);

	/**
	 * Does it exist listener?
	 */
	boolean hasListeners();

	/**
	 * True if at least one listener is registered for the given property.
	 */
	boolean hasListeners(String propertyName);

}
