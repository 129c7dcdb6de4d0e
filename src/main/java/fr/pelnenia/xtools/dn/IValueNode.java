package fr.pelnenia.xtools.dn;

public interface IValueNode<V> extends IROValueNode<V>
{

	/**
	 * Property name change constant used in {@link #addPropertyChangeListener(PropertyChangeListener)} and
	 * {@link #addPropertyChangeListener(String, PropertyChangeListener)} methods when {@link #isSettable()} change.
	 */
	public static final String settablePropertyChange = "DataNodeSettable";

	/**
	 * Set the given value as current value if it is the same of current value, this method do nothing.
	 * <p>
	 * Warning : This method should be called from the Swing Event Thread if the {@link #isSettable()} method returns
	 * true for the given value.
	 *
	 * @param value
	 *            the new value.
	 */
	void setValue(V value);

	/**
	 * Return true if this node's value may be set through {@link #setValue(Object)} method.
	 * <p>
	 * Warning : If the case adjusting is true, this method will return false.
	 *
	 * @return true if this node's value may be set through {@link #setValue(Object)} method.
	 */
	boolean isSettable();

	/**
	 * This method is used to put this value node in a temporary state. When adjusting state is set to true, the
	 * {@link #isValid()} and {@link #isSettable()} methods return false. This is designed for GUI case, by example
	 * text-field cell editor.
	 * <p>
	 * Warning : This method should be call from the Swing Event Thread !
	 *
	 * @param adjusting
	 *            the new adjusting state.
	 */
	void setAjusting(boolean adjusting);

}
