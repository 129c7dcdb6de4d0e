package fr.m2m.node;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import javafx.beans.InvalidationListener;
import javafx.beans.value.ChangeListener;

public abstract class ARONode<T>
	implements IRONode<T>
{
	private final PropertyChangeSupport pcs = new PropertyChangeSupport(this);
	private final PropertyChangeListener preInvalidationListener = event -> preInvalidate();
	private final PropertyChangeListener invalidationListener = event -> postInvalidate();

	private final Set<IRONode<?>> dependencies = new HashSet<>();

	private final Map<ChangeListener<?>, PropertyChangeListener> changeListenerMap = new HashMap<>();
	private final Map<InvalidationListener, PropertyChangeListener> invalidationListenerMap = new HashMap<>();

	/**
	 * Starts invalid, so the first read computes the value.
	 */
	private boolean valid = false;
	private T value = null;

	/**
	 * Adds the provided node to the dependencies of this node.
	 *
	 * @param dependency
	 *            Node to add to the dependencies.
	 */
	protected void addDependency(IRONode<?> dependency)
	{
		// Each dependency is listened to once; its pre and post events are forwarded as this
		// node's own.
		if(dependencies.add(dependency))
		{
			dependency.addPropertyChangeListener(IRONode.PN_PREINVALIDATION, preInvalidationListener);
			dependency.addPropertyChangeListener(IRONode.PN_INVALIDATION, invalidationListener);
		}
	}

	/**
	 * Removes the provided node from the dependencies of this node.
	 *
	 * @param dependency
	 *            Node to remove from the dependencies.
	 */
	protected void removeDependency(IRONode<?> dependency)
	{
		if(dependencies.remove(dependency))
		{
			dependency.removePropertyChangeListener(IRONode.PN_PREINVALIDATION, preInvalidationListener);
			dependency.removePropertyChangeListener(IRONode.PN_INVALIDATION, invalidationListener);
		}
	}

	/**
	 * Clears the local registry of dependencies by unlistening each one.
	 */
	protected void removeAllDependencies()
	{
		for(IRONode<?> dependency:dependencies)
		{
			dependency.removePropertyChangeListener(IRONode.PN_PREINVALIDATION, preInvalidationListener);
			dependency.removePropertyChangeListener(IRONode.PN_INVALIDATION, invalidationListener);
		}
		dependencies.clear();
	}

	@Override
	public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener)
	{
		pcs.addPropertyChangeListener(propertyName, listener);
	}

	@Override
	public void removePropertyChangeListener(String propertyName, PropertyChangeListener listener)
	{
		pcs.removePropertyChangeListener(propertyName, listener);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public void addListener(ChangeListener<? super T> listener)
	{
		// One wrapper per listener, reused on removal so the same object is unregistered. The
		// event source is this node.
		PropertyChangeListener pcl = changeListenerMap.computeIfAbsent(listener, key -> evt -> {
			((ChangeListener) listener).changed(ARONode.this, evt.getOldValue(), evt.getNewValue());
		});

		addPropertyChangeListener(IRONode.PN_VALUE, pcl);
	}

	@Override
	public void removeListener(ChangeListener<? super T> listener)
	{
		// An unknown listener yields null, which PropertyChangeSupport ignores.
		PropertyChangeListener pcl = changeListenerMap.get(listener);

		removePropertyChangeListener(IRONode.PN_VALUE, pcl);
	}

	@Override
	public void addListener(InvalidationListener listener)
	{
		PropertyChangeListener pcl = invalidationListenerMap.computeIfAbsent(listener, key -> evt -> {
			listener.invalidated(ARONode.this);
		});

		addPropertyChangeListener(IRONode.PN_INVALIDATION, pcl);
	}

	@Override
	public void removeListener(InvalidationListener listener)
	{
		PropertyChangeListener pcl = invalidationListenerMap.get(listener);

		removePropertyChangeListener(IRONode.PN_INVALIDATION, pcl);
	}

	/**
	 * Invalidates this node.
	 */
	protected final void invalidate()
	{
		// Order matters: every dependent is marked invalid before any invalidation listener runs
		// or any value is recomputed, so none reads a stale cache.
		preInvalidate();
		postInvalidate();
	}

	private void preInvalidate()
	{
		valid = false;
		// Null old and new values always fire; equal non-null values would be dropped by
		// PropertyChangeSupport.
		pcs.firePropertyChange(IRONode.PN_PREINVALIDATION, null, null);
	}

	private void postInvalidate()
	{
		// Nodes with value listeners recompute at once so their change events fire; others wait
		// for the next getValue().
		pcs.firePropertyChange(IRONode.PN_INVALIDATION, null, null);
		if(pcs.hasListeners(IRONode.PN_VALUE))
		{
			validate();
		}
	}

	/**
	 * Validates this node by computing the value and firing a value change if it differs from the previous one.
	 */
	protected void validate()
	{
		if(!valid)
		{
			T oldValue = value;

			value = getValueManager().computeValue();
			valid = true;

			// Change events fire only when the value really differs; Objects.equals also handles
			// null.
			if(!Objects.equals(oldValue, value))
			{
				pcs.firePropertyChange(IRONode.PN_VALUE, oldValue, value);
			}
		}
	}

	/**
	 * Returns the value stored in this node.
	 *
	 * @return The stored value.
	 */
	@Override
	public T getValue()
	{
		validate();

		return value;
	}

	/**
	 * Returns the internal helper to manage the value.
	 *
	 * @return The helper.
	 */
	protected abstract IROValueManager<T> getValueManager();
}
