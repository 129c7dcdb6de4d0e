package fr.pelnenia.xtools.dn.dnadapters;

import fr.pelnenia.xtools.dn.AInstanceNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;

/**
 * Transforms a value to an instance node.
 */
final class ValueToInstanceNode<V> extends AInstanceNode<V>{		
	/**
	 * The same value is returned for every instance request; null is allowed.
	 */
	private final V value;
	
	/**
	 * Constructs a new instance node from the provided value.
	 * @param value The value provided as instance.
	 */
	public ValueToInstanceNode(final V value) {		
		this.value = value;
	}
		
	@Override
	protected V newInstance() throws UnavailableInstanceException {
		return value;
	}
}
