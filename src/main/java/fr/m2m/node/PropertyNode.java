/*
 * Exposes one named bean property of the object held by a parent node as a read-write node. Reads
 * and writes go through a BeanProperty applied to the parent's current value: unreadable gives
 * null, and unwritable drops the write. A state listener on the current parent object invalidates
 * this node when the bean reports a value change. A value listener on the parent node moves that
 * state listener whenever the parent object is replaced.
 */
package fr.m2m.node;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.PropertyStateEvent;
import org.jdesktop.beansbinding.PropertyStateListener;

public class PropertyNode<T>
	extends ARWNode<T>
{
	private final BeanProperty<Object, T> property;
	private final IRWValueManager<T> valueManager;
	private final PropertyChangeListener parentChangeListener;
	private final PropertyStateListener propertyStateListener;

	public PropertyNode(IRONode<?> parentNode, String key)
	{
		property = BeanProperty.create(key);
		valueManager = new IRWValueManager<T>()
		{
			@Override
			public T computeValue()
			{
				Object parent = parentNode.getValue();

				if(property.isReadable(parent))
				{
					return property.getValue(parent);
				}

				return null;
			}

			@Override
			public void changeValue(T value)
			{
				Object parent = parentNode.getValue();

				if(property.isWriteable(parent))
				{
					property.setValue(parent, value);
				}
			}
		};

		propertyStateListener = new PropertyStateListener()
		{
			@Override
			public void propertyStateChanged(PropertyStateEvent evt)
			{
				if(evt.getValueChanged())
				{
					invalidate();
				}
			}
		};
		// A null parent at construction gets no state listener until the parent node reports a
		// non-null value.
		Object parent = parentNode.getValue();
		if(parent != null)
		{
			property.addPropertyStateListener(parent, propertyStateListener);
		}

		// Moves the property listener from the old parent to the new one
		parentChangeListener = new PropertyChangeListener()
		{
			@Override
			public void propertyChange(PropertyChangeEvent evt)
			{
				Object oldParent = evt.getOldValue();
				if(oldParent != null)
				{
					property.removePropertyStateListener(oldParent, propertyStateListener);
				}

				Object newParent = evt.getNewValue();
				if(newParent != null)
				{
					property.addPropertyStateListener(newParent, propertyStateListener);
				}
			}
		};
		// This value listener also makes the parent revalidate right after each invalidation, so
		// the move happens as soon as the parent changes.
		parentNode.addPropertyChangeListener(IRONode.PN_VALUE, parentChangeListener);

		addDependency(parentNode);
	}

	@Override
	protected IRWValueManager<T> getValueManager()
	{
		return valueManager;
	}
}
