/*
 * Deprecated value node that keeps its value inside a ValuedInstance and replaces that wrapper on
 * every real change. Reads go through the wrapper, and an empty node reads as null. Writes and
 * adjusting are asserted to run on the Swing event thread. A change notification is sent only when
 * DnUtilities.isEquals finds that the new value differs from the current one.
 */
package fr.pelnenia.xtools.dn;

import javax.swing.SwingUtilities;

@Deprecated
public class InstanceValueNode<V> extends ADataNode implements IInstanceValueNode<V>
{

	/**
	 * Null until a value is set; getValue and changeCurrentValue then treat the current value as
	 * null.
	 */
	private ValuedInstance<V> instance;

	public InstanceValueNode()
	{
	}

	public InstanceValueNode(V value)
	{
		this.instance = new ValuedInstance<>(value);
	}

	@Override
	public final V getValue()
	{
		return this.instance != null ? this.instance.getValue() : null;
	}

	@Override
	public boolean isSettable()
	{
		return true;
	}

	@Override
	public void setValue(V value)
	{
		assert SwingUtilities.isEventDispatchThread();
		// isSettable here always returns true, so the exception branch is reached only if a
		// subclass overrides isSettable.
		if (this.isSettable())
			this.changeCurrentValue(value);
		else
			throw new UnsupportedOperationException();
	}

	@Override
	public void setAjusting(boolean ajusting)
	{
		assert SwingUtilities.isEventDispatchThread();
		changeAjusting(ajusting);
	}

	@Override
	public final IValuedInstance<V> getInstance()
	{
		return this.instance;
	}

	/**
	 * Setting a value equal to the current one keeps the same wrapper and sends no notification.
	 * Otherwise a new ValuedInstance is built, so holders of the previous instance keep the old
	 * value.
	 */
	protected final void changeCurrentValue(V value)
	{
		assert SwingUtilities.isEventDispatchThread();
		final V oldValue = this.instance != null ? this.instance.getValue() : null;
		if (!DnUtilities.isEquals(oldValue, value))
		{
			this.instance = new ValuedInstance<>(value);
			this.notifyDataNodeChange();
		}
	}

}
