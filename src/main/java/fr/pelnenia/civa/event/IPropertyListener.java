package fr.pelnenia.civa.event;

/**
 * Listener of a named property change of a source, with the values that come with it.
 */
public interface IPropertyListener {

	/**
	 * objs is empty when the change carries no values.
	 */
	void propertyChanged(Object source, String propId, Object... objs);
}
