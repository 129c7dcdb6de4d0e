/*
 * Exposes one property of the bean held by a parent node, with the property chosen by the current
 * value of a key node, and reads and writes it through NodeUtil. The constructor makes the parent
 * and key nodes dependencies, attaches this node as a property-change listener on the current
 * bean, and records the starting old value. When the parent invalidates, updateBean moves that
 * listener, and any transactions open for the key name, from the previous bean to the new one.
 * Transactions on this node are forwarded to the current bean for the key name, and closing
 * cascades to child property nodes.
 */
package fr.pelnenia.impact.core.node;

import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.core.utils.maths.MathUtil;

import java.beans.PropertyChangeEvent;

import javafx.beans.value.ObservableValue;

/**
 * Class to create a node which depends from a parent node and a key property.
 */
public abstract class APropertyNode<T> extends ANode<T>
{
	/**
	 * Bean last taken from the parent node, compared by identity in updateBean. It is the target
	 * of the listener and of forwarded transactions, and stays null while no Pojo is reachable.
	 */
	private Object parentBean;
	private final ObservableValue<?> keyProperty;
	private final IRONode<?> parentNode;
	private IRONode<Integer> propertyIndexNode;
	private IRONode<String> propertyNameNode;

	public APropertyNode(final IRONode<?> parentNode, final IRONode<?> keyProperty, Class<T> cl)
	{
		super(cl);
		this.parentNode = parentNode;
		this.keyProperty = keyProperty;
		
		// A parent node without a key is rejected. A key without a parent is accepted, only
		// becomes a dependency, and no bean listener is ever set.
		if(this.parentNode != null)
		{
			if(keyProperty == null)
				throw new RuntimeException("bad arguments");
			
			addDependency(this.parentNode);
		}
			
		if (keyProperty != null)
			addDependency(keyProperty);
			
		// manage listener
		if(this.parentNode != null)
		{
			// updateBean runs first, so the listener is on the current bean before the starting
			// old value is read from it.
			updateBean();
			oldValue = NodeUtil.getPropertyValue(this.parentNode.getValue(), this.keyProperty.getValue());
			addNewPojoModifiedListener(oldValue);
		}
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt)
	{
		// The superclass handles the event first, then the key-name check decides whether this
		// node itself is invalidated.
		super.propertyChange(evt);
		// Only events for the current key name update oldValue and invalidate this node, so changes
		// to other properties of the same bean are ignored.
		if (keyProperty != null && evt.getPropertyName().equals(keyProperty.getValue()))
		{
			oldValue = (T) evt.getOldValue();
			invalidate();
		}
	}

	@Override
	protected T getOldValue()
	{
		return oldValue;
	}

	@Override
	protected void invalidate(PropertyChangeEvent evt)
	{
		// Only "invalidation" events make the node look up the parent's bean again; every event is
		// still passed to the superclass.
		if (evt.getPropertyName().equals("invalidation"))
			updateBean();
		super.invalidate(evt);
	}

	@Override
	public void openTransaction()
	{
		final Pojo parent = (Pojo) parentBean;
		if (parent != null)
		{
			final String propertyName = getKeyPropertyName();
			parent.openTransaction(propertyName);
		}
	}

	@Override
	public void closeTransaction()
	{
		final Pojo parent = (Pojo) parentBean;
		if (parent != null)
		{
			final String propertyName = getKeyPropertyName();
			parent.closeTransaction(propertyName);
		}
	}
	
	public IRONode<Integer> getPropertyIndexNode()
	{
		// Created lazily on first request, and the same instance is returned after that.
		if(propertyIndexNode == null)
			propertyIndexNode = new PropertyIndexNode(this);
		return propertyIndexNode;
	}
	
	public IRONode<String> getPropertyNameNode()
	{
		if(propertyNameNode == null)
			propertyNameNode = new PropertyNameNode(this);
		return propertyNameNode;
	}
	
	public final String getKeyPropertyName()
	{
		// A null key node or a null key value gives a null name. Non-String key values are turned
		// into a name with toString.
		if (keyProperty != null && keyProperty.getValue() != null)
			return keyProperty.getValue().toString();
		else
			return null;
	}

	private void updateBean()
	{
		// The identity check means a repeat invalidation that yields the same bean leaves the
		// listener and transactions untouched.
		if (this.getParentNode() != null && parentBean != this.getParentNode().getValue())
		{
			// Transactions open on the previous bean for the key are counted so the same number
			// can be opened on the new one. For example, if two are open, two openTransaction
			// calls are made on the new bean, so later closeTransaction calls still find a
			// matching count.
			int transactionCount = 0;
			if (parentBean != null && parentBean instanceof Pojo)
			{
				Pojo pojo = (Pojo) parentBean;
				// Listening is keyed by property name, so a key value that is not a String leaves
				// the bean without a listener.
				if (this.getKeyProperty().getValue() instanceof String)
				{
					transactionCount = pojo.getTransactionCount(getKeyPropertyName());
					pojo.removePropertyChangeListener(getKeyPropertyName(), this);
				}
			}
			parentBean = this.getParentNode().getValue();
			if (parentBean != null && parentBean instanceof Pojo)
			{
				Pojo pojo = (Pojo) parentBean;
				if (this.getKeyProperty().getValue() instanceof String)
				{
					MathUtil.count(transactionCount).forEach( i -> pojo.openTransaction(getKeyPropertyName()));
					pojo.addPropertyChangeListener(getKeyPropertyName(), this);
				}
			}
		}
	}

	@Override
	protected IPropertyManager<T> createPropertyManager()
	{
		// Without a key, the default manager from ANode is used.
		if (keyProperty == null)
			return super.createPropertyManager();

		return new IPropertyManager<T>()
		{
			@Override
			public T getPropertyValue()
			{
				// Each read hands the fetched value to addNewPojoModifiedListener, keeping the
				// modification listener on the value that was just returned.
				final T newValue = NodeUtil.getPropertyValue(APropertyNode.this.getParentNode(), keyProperty.getValue());
				addNewPojoModifiedListener(newValue);
				return newValue;
			}

			@Override
			public void setPropertyValue(final T value)
			{
				NodeUtil.setPropertyValue(APropertyNode.this.getParentNode(), keyProperty.getValue(), value);
			}

		};
	}
	
	protected final ObservableValue<?> getKeyProperty()
	{
		return keyProperty;
	}


	protected final IRONode<?> getParentNode()
	{
		return parentNode;
	}

	@Override
	public IRONode<?> getRootNode()
	{
		// The parent node serves as the root of this property path.
		return getParentNode();
	}

	@Override
	public String toString()
	{
		final String beanName = parentBean == null ? null : parentBean.toString();
		return beanName + "->" + keyProperty + " " + super.toString();
	}
	
	@Override
	public final void close()
	{
		// Closing cascades to every child node, then this node's own listener on the bean is
		// removed.
		getChildMap().values().forEach(INodeBinding::close);
		// The listener was only added for a Pojo bean with a String key, so it is removed under
		// that same condition.
		if (parentBean instanceof Pojo && getKeyProperty().getValue() instanceof String)
			((Pojo) parentBean).removePropertyChangeListener(getKeyPropertyName(), this);
		super.close();
	}
	
	public void clearLastValues()
	{
		// Recursion only reaches child property nodes; this class holds no last values of its own
		// to clear.
		for (APropertyNode<?> subNode : this.getChildMap().values())
		{
			subNode.clearLastValues();
		}

	}
}
