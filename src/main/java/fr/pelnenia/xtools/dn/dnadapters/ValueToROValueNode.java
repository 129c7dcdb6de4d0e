/*
 * Read-only node fixed to the value handed to the base constructor.
 */
package fr.pelnenia.xtools.dn.dnadapters;

import fr.pelnenia.xtools.dn.AROValueNode;

final class ValueToROValueNode<V> extends AROValueNode<V>{
	public ValueToROValueNode(final V value) {
		super(value);
	}
}
