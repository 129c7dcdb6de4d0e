/*
 * Read-only node holding one already-computed asynchronous instance. The instance is built once
 * from the given value and named with " - instance" appended to the node name.
 */
package fr.pelnenia.xtools.dn.dnadapters;

import fr.pelnenia.xtools.dn.AROValueNode;
import fr.pelnenia.xtools.dn.asynchvaluenode.IAsynchValuedInstance;

final class ValueToAsynchValueNode<V> extends AROValueNode<IAsynchValuedInstance<V>> 
{
	private final IAsynchValuedInstance<V> instance;
	
	public ValueToAsynchValueNode(final V value, final String name)
	{
		this.changeName(name);
		if (name==null){
			throw new IllegalArgumentException("name can't be null.");
		}
		this.instance = new ValueToAsynchValuedInstance<V>(value, name + " - instance");
		this.changeCurrentValue(this.instance);
	}
}
