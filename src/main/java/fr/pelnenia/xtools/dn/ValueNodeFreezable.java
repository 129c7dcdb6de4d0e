/*
 * Value node that a frozen flag makes read-only: freeze() and unfreeze() toggle the flag and
 * return the current value.
 */
package fr.pelnenia.xtools.dn;

/**
 * An IValueNodeFreezable ready for use. It also defines an initial value.
 */
public class ValueNodeFreezable<V> extends ValueNode<V> implements IValueNodeFreezable<V> {

	private Boolean frozen = Boolean.FALSE;
	
	public ValueNodeFreezable() {
		super();
	}

	public ValueNodeFreezable(V value) {
		super(value);
	}
	
	@Override
	public V freeze() {
		frozen = Boolean.TRUE;
		return this.getValue();
	}
	
	@Override
	public boolean isFrozen() {
		return frozen;
	}

	@Override
	public V unfreeze() {
		frozen = Boolean.FALSE;
		return this.getValue();
	}

	/**
	 * While frozen, the inherited setValue() silently accepts the identical current value (==) and
	 * throws UnsupportedOperationException for any other value.
	 */
	@Override
	public boolean isSettable() {
		return !frozen;
	}

}
