package fr.pelnenia.xtools.dn.dnadapters;

import fr.pelnenia.xtools.dn.IValuedInstance;

/**
 * Value wrapper to be able to get value.
 */
final class ValueToValuedInstance<V> implements IValuedInstance<V> {
	private final V value;

	/**
	 * Constructs a new value wrapper.
	 * @param value The value to wrap into this adpater.
	 */
	public ValueToValuedInstance(final V value) {
		this.value = value;
	}

	@Override
	public V getValue() throws InterruptedException {
		return value;
	}
}
