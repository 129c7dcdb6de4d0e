package fr.pelnenia.impact.core;

import java.beans.PropertyChangeListener;

/**
 * Listeners are registered per property name, so removal must pass the same name and listener that
 * were added.
 */
public interface IBaseUiService {

	/**
	 * @param propertyName The String constant identifying the changing property
	 * @param propertyChangeListener The listener that should be notified when a property has changed 
	 */
	void addPropertyChangeListener(String propertyName, PropertyChangeListener propertyChangeListener);
	
	
	/**
	 * @param propertyName The String constant identifying the changing property
	 * @param propertyChangeListener The listener that shouldn't anymore be notified when a property has changed
	 */
	void removePropertyChangeListener(String propertyName, PropertyChangeListener propertyChangeListener);


}
