package fr.pelnenia.common.ui.fmt;

/**
 * An interface to transform object to string.
 * 
 */
public interface IToStringConverter {

	/**
	 * Return the string representation of given object.
	 * 
	 * @param value the object to transform.
	 * @return the readable string representation.
	 */
	public String valueToString(Object value);
}
