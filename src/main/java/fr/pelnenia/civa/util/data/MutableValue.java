package fr.pelnenia.civa.util.data;

/**
 * Holder of a value that can be set from inside a lambda or an inner class.
 */
public final class MutableValue<T> {

	private T value;

	/**
	 * The value starts as null.
	 */
	public MutableValue() {
	}

	public MutableValue(final T value) {
		this.value = value;
	}

	public T getValue() {
		return value;
	}

	public void setValue(final T value) {
		this.value = value;
	}
}
