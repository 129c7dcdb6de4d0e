/*
 * Node that chooses a reference node from a map using the current value of a key node, then reads
 * and writes through that reference. updateRefNode looks up the entry for the current key, points
 * the shared PropertyManager at it, and moves the dependency from the old reference to the new
 * one. It runs before every getValue and setValue, on "invalidation" events, and on activity
 * updates while active. Transactions go to the current reference, which must implement
 * ITransactional.
 */
package fr.pelnenia.impact.core.node;

import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.IActivityUpdate;
import fr.pelnenia.impact.core.utils.TrueActivity;

import java.beans.PropertyChangeEvent;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public abstract class ASwitchedNode<K,T,N extends IRONode<T>> extends ANode<T> implements IActivityUpdate
{
	private final IActivity activity;
	private final IRONode<K> keyNode;
	/**
	 * One reference per key, looked up with HashMap semantics, so keys need consistent equals and
	 * hashCode.
	 */
	private final Map<K,N> refNodeMap;
	private final PropertyManager<T,N> propertyManager = new PropertyManager<T,N>();

	public ASwitchedNode(Class<T> type, IRONode<K> keyNode)
	{
		this(type,keyNode,TrueActivity.get());
	}
	
	public ASwitchedNode(Class<T> type, IRONode<K> keyNode, IActivity activity)
	{
		super(type);
		this.activity = activity;
		this.keyNode = keyNode;
		this.refNodeMap = new HashMap<K,N>();
		addDependency(keyNode);
	}

	@Override
	public void openTransaction()
	{
		N refNode = getCurrentRefNode();
		// A missing entry for the current key gives null, which also ends in
		// UnsupportedOperationException.
		if(refNode instanceof ITransactional)
			((ITransactional)refNode).openTransaction();
		else
			throw new UnsupportedOperationException();
	}

	@Override
	public void closeTransaction()
	{
		N refNode = getCurrentRefNode();
		if(refNode instanceof ITransactional)
			((ITransactional)refNode).closeTransaction();
		else
			throw new UnsupportedOperationException();
	}

	protected final IRONode<K> getKeyNode()
	{
		return keyNode;
	}


	public void addRefNode(K key, N refNode)
	{
		// The put happens before the check, so on a duplicate key the new node has already
		// replaced the old one when the exception is thrown.
		if(refNodeMap.put(key, refNode) != null)
			throw new UnsupportedOperationException("double insertion for the key \""+key+"\"");

		// Adding under any other key has no effect on the value until the key node switches to
		// that key.
		if(NodeUtil.isEqual(key,keyNode.getValue()))
		{
			updateRefNode();
			invalidate();
		}
	}

	
	public N removeRefNode(K key)
	{
		N refNode =  refNodeMap.remove(key);
		
		// Removing a key that is absent returns null. If that key is the current one, the value is
		// still re-evaluated, now with no reference.
		if(NodeUtil.isEqual(key,keyNode.getValue()))
		{
			updateRefNode();
			invalidate();
		}
		
		return refNode;
	}

	public void removeAllRefNode()
	{
		refNodeMap.clear();
		updateRefNode();
		invalidate();
	}
	
	protected N getCurrentRefNode()
	{
		return refNodeMap.get(keyNode.getValue());
	}
	
	protected Map<K,N> getRefNodeMap()
	{
		return refNodeMap;
	}
	
	@Override
	protected void invalidate(PropertyChangeEvent evt)
	{
		if (evt.getPropertyName().equals("invalidation"))
			updateRefNode();
		super.invalidate(evt);
	}

	@Override
	public void setValue(T value)
	{
		updateRefNode();
		super.setValue(value);
	}

	@Override
	public T getValue()
	{
		updateRefNode();
		return super.getValue();
	}

	protected void updateRefNode()
	{
		// Example: with key value "a" mapped to node A, switching the key to an unmapped "b" gives
		// null here, A's dependency is dropped, and the manager points at nothing.
		N refNode = refNodeMap.get(keyNode.getValue());
		N oldRefNode = this.propertyManager.changeRefNode(refNode);

		// changeRefNode returns the previous target, so an unchanged selection skips any change to
		// the dependencies.
		if( refNode == oldRefNode)
			return;
		
		if(oldRefNode != null)
			removeDependency(oldRefNode);

		if(refNode != null)
			addDependency(refNode);
	}

	@Override
	protected IPropertyManager<T> createPropertyManager()
	{
		return propertyManager;
	}

	@Override
	public void close()
	{
		super.close();
		// The key dependency is removed after the superclass close, which does not drop it on its
		// own.
		removeDependency(keyNode);
	}
	
	@Override
	public void update(IActivity activity)
	{
		// Updates from an inactive activity are ignored.
		if(activity.isActive())
		{
			updateRefNode();
			invalidate();
		}
	}
	
	@Override
	public Set<IActivityUpdate> getChildUpdate()
	{
		// No nested activity updates are reported.
		return Collections.emptySet();
	}
}
