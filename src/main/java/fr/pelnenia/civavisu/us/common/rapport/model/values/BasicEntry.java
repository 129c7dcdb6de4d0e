package fr.pelnenia.civavisu.us.common.rapport.model.values;

import fr.pelnenia.civavisu.us.common.rapport.model.IRapportVisitorSupport;

/**
 * Specific value in a rapport.
 */
public abstract class BasicEntry<T> implements IRapportVisitorSupport {
	private final Class<T> type;
	private final T value;
	private final int indent;

	/**
	 * Specific value in a rapport.
	 * @param type the value type.
	 * @param value the entry value.
	 */
	public BasicEntry(final Class<T> type, final T value) {
		// Indent defaults to 0 when not given.
		this(type, value, 0);
	}

	/**
	 * Specific value in a rapport.
	 * @param type the value type.
	 * @param value the entry value.
	 * @param indent the indentation index.
	 */
	public BasicEntry(final Class<T> type, final T value, final int indent) {
		// Neither type nor value is checked for null here; number entries check type and unit
		// themselves.
		this.type = type;
		this.value = value;
		this.indent = indent;
	}

	/**
	 * @return the value type.
	 */
	public Class<T> getType() {
		return this.type;
	}

	/**
	 * @return the entry value.
	 */
	public T getValue() {
		return this.value;
	}

	/**
	 * @return the entry indent.
	 */
	public int getIndent() {
		return this.indent;
	}

	@Override
	public String toString() {
		// default implementation
		return this.value.toString();
	}
}
