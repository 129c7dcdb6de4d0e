package fr.pelnenia.impact.core.swing.label;

/**
 * Common interface for a component containing several values that can be changed
 *
 * @param <T> the enum type
 */
public interface IMultiValues<T extends Enum<T>> {
	/**
	 * Unique method to be called to define the current value.
	 * It must fires a {@link java.beans.PropertyChangeEvent} with "value" as property name
	 * @param value the value to set
	 */
	public void setValue(T value);
	/**
	 * Gets the current value
	 * @return null if not set
	 */
	public T getValue();
}
