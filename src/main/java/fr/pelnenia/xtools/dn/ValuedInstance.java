package fr.pelnenia.xtools.dn;

/**
 * An IValuedInstance indeed meant to be directly used as it -use
 * constraints notwithstanding.
 * <p>
 * The value is an immutable reference to a value passed at construction time (if the value is not immutable, the effects are undefined ...). Using the same value or the same IValuedInstance again and again will consume unnecessary memory as we have to double reference it and as we can't detect if the same ValuedInstance instance is used again and again :-(
 */
public final class ValuedInstance<V> implements IValuedInstance<V> {
	private final V value;

	/**
	 * Constructor.
	 * @param value
	 * may be <code>null</code>.
	 * Immutable reference to the value (if it is not immutable, the results are undefined).
	 */
	public ValuedInstance(V value) {
		super();
		// Stored and returned through tryClone, so mutable values held here are not shared with
		// callers.
		this.value = DnUtilities.tryClone(value);
	}

	@Override
	public V getValue() {
		// Each read returns a clone, so callers cannot change the stored value.
		return DnUtilities.tryClone(this.value);
	}
}
