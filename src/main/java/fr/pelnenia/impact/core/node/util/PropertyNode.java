/*
 * Exposes the value of a node as a Beans Binding property named "value". Reads and listening go
 * through the node itself, and writes succeed only when the node is also an INode.
 */
package fr.pelnenia.impact.core.node.util;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;

import java.beans.PropertyChangeListener;

public class PropertyNode<S extends IRONode<V>,V> extends APropertyObject<S,V>
{
	private final boolean isNodeMutable;

	public PropertyNode(final S source)
	{
		super(source, "value");

		// Decided once from the node's runtime class. Calling set on a read-only node throws
		// IllegalAccessError, an Error that catch blocks for Exception don't catch.
		isNodeMutable = (INode.class.isAssignableFrom(source.getClass())); 
	}

	@Override
	protected void addPCL(final S src, final String propertyName, final PropertyChangeListener pcl) 
	{
		src.addPropertyChangeListener("value", pcl);
	}

	@Override
	protected V get(final S src) 
	{
		return src.getValue();
	}

	@Override
	protected void set(final S src, final V value) 
	{
		if (!isNodeMutable)
		{
			throw new IllegalAccessError("The node is read-only, no value can be set in it by synchronisation");
		}
		else {
			((INode)src).setValue(value);
		}
	}

	@Override
	protected Class<? extends V> getType(final S src)
	{
		return src.getType();
	}

}
