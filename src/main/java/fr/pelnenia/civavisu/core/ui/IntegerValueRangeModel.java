/*
 * Bridges an integer value node and a Swing BoundedRangeModel so that a range component can edit
 * the node. The inner range model starts with minimum 0 and maximum equal to the given range. It
 * writes its clamped value into the node from setValue and from setRangeProperties. A listener
 * registered on the node copies the node's value into the range model after each transaction, so
 * changes on either side reach the other.
 */
package fr.pelnenia.civavisu.core.ui;

import fr.pelnenia.xtools.dn.ADataNodeListener;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.EventListener;

import javax.swing.BoundedRangeModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

public class IntegerValueRangeModel implements IValueRangeModel<Integer>
{

	private final int range;
	private final IValueNode<Integer> value;
	private final DefaultBoundedRangeModel rangeModel;
	private final ValueNodeListener valueNodeListener;

	public IntegerValueRangeModel(IValueNode<Integer> value, int range)
	{
		this.value = value;
		// range must be assigned before the range model is built, because the inner model's
		// no-argument constructor reads it as its maximum.
		this.range = range;
		this.rangeModel = new DefaultBoundedRangeModel();
		// The initial node value goes through setValue, so it is clamped to 0..range and the
		// clamped value is written back to the node.
		this.rangeModel.setValue(value.getValue());

		// The listener is attached last because its callback uses rangeModel, which must already
		// exist.
		this.valueNodeListener = new ValueNodeListener();
		this.valueNodeListener.listenTo(value);
	}

	@Override
	public IValueNode<Integer> getValue()
	{
		return this.value;
	}
	
	@Override
	public BoundedRangeModel getRangeModel()
	{
		return this.rangeModel;
	}

	/**
	 * Keeps minimum <= value, value + extent <= maximum and extent >= 0, and fires change events
	 * only when a stored property actually changes.
	 */
	public class DefaultBoundedRangeModel implements BoundedRangeModel, Serializable
	{
		private static final long serialVersionUID = 5034068491295259790L;
		protected transient ChangeEvent changeEvent;
		protected EventListenerList listenerList = new EventListenerList();
		private int value;
		private int extent = 0, minimum = 0, maximum;
		private boolean isAdjusting;

		public DefaultBoundedRangeModel()
		{
			this.maximum = range;
		}

		/**
		 * Rejects, rather than clamps, a value below minimum, a negative extent or value + extent
		 * beyond maximum.
		 */
		public DefaultBoundedRangeModel(int value, int extent, int minimum, int maximum)
		{
			if ((minimum > value) || ((value + extent) > maximum) || (extent < 0))
			{
				throw new IllegalArgumentException();
			}
			this.value = value;
			this.extent = extent;
			this.minimum = minimum;
			this.maximum = maximum;
		}

		@Override
		public String toString()
		{
			return getClass().getName() + "[value=" + value + ", extent=" + extent + ", min=" + minimum + ", max=" + maximum + ", adj=" + isAdjusting + "]";
		}

		@Override
		public int getValue()
		{
			return value;
		}

		@Override
		public void setValue(int value)
		{
			// Clamps into [minimum, maximum - extent]. With minimum 0, maximum 100 and extent 10,
			// a request of 95 becomes 90 and -5 becomes 0.
			value = Math.max(minimum, value);
			if ((value + extent) > maximum)
			{
				value = maximum - extent;
			}

			// the clamped value is always pushed back to the underlying node
			IntegerValueRangeModel.this.value.setValue(value);
			// Listeners are notified only when the stored value differs, even though the node was
			// written just above.
			if (value != this.value)
			{
				this.value = value;
				fireStateChanged();
			}
		}

		@Override
		public int getExtent()
		{
			return extent;
		}

		@Override
		public void setExtent(int extent)
		{
			// With value 80 and maximum 100, an extent of 30 is cut to 20, and a negative extent
			// becomes 0.
			extent = Math.max(extent, 0);
			if ((value + extent) > maximum)
			{
				extent = maximum - value;
			}
			if (extent != this.extent)
			{
				this.extent = extent;
				fireStateChanged();
			}
		}

		@Override
		public int getMinimum()
		{
			return minimum;
		}

		@Override
		public void setMinimum(int minimum)
		{
			int maximum = Math.max(minimum, this.maximum);
			int value = Math.max(minimum, this.value);
			setRangeProperties(value, extent, minimum, maximum, isAdjusting);
		}

		@Override
		public int getMaximum()
		{
			return maximum;
		}

		@Override
		public void setMaximum(int maximum)
		{
			// With minimum 0, extent 10 and value 50, a new maximum of 40 keeps extent 10 and
			// moves value down to 30.
			int minimum = Math.min(this.minimum, maximum);
			int extent = Math.min(this.extent, maximum - minimum);
			int value = Math.min(this.value, maximum - extent);
			setRangeProperties(value, extent, minimum, maximum, isAdjusting);
		}

		@Override
		public boolean getValueIsAdjusting()
		{
			return isAdjusting;
		}

		@Override
		public void setValueIsAdjusting(boolean isAdjusting)
		{
			if (isAdjusting == this.isAdjusting)
			{
				return;
			}
			this.isAdjusting = isAdjusting;
			fireStateChanged();
		}

		@Override
		public void setRangeProperties(int value, int extent, int minimum, int maximum, boolean isAdjusting)
		{
			// Widens minimum and maximum to include value instead of moving value. Value 120 with
			// maximum 100 raises maximum to 120 and reduces any extent to 0.
			minimum = Math.min(Math.min(minimum, maximum), value);
			maximum = Math.max(value, maximum);
			if ((extent + value) > maximum)
			{
				extent = maximum - value;
			}

			extent = Math.max(0, extent);
			if ((value == this.value) && (extent == this.extent) && (minimum == this.minimum) && (maximum == this.maximum) && (isAdjusting == this.isAdjusting))
			{
				return;
			}
			this.value = value;
			this.extent = extent;
			this.minimum = minimum;
			this.maximum = maximum;
			this.isAdjusting = isAdjusting;

			// Unlike setValue, the node is updated here only after an actual change.
			IntegerValueRangeModel.this.value.setValue(this.getValue());
			fireStateChanged();
		}

		@Override
		public void addChangeListener(ChangeListener listener)
		{
			listenerList.add(ChangeListener.class, listener);
		}

		@Override
		public void removeChangeListener(ChangeListener listener)
		{
			listenerList.remove(ChangeListener.class, listener);
		}

		protected void fireStateChanged()
		{
			ChangeListener[] listeners = getChangeListeners();
			if (changeEvent == null)
			{
				changeEvent = new ChangeEvent(this);
			}
			// Listeners run from last added to first, all sharing one lazily created event whose
			// source is this model.
			for (int i = listeners.length - 1; i >= 0; i--)
			{
				listeners[i].stateChanged(changeEvent);
			}
		}

		public <T extends EventListener> T[] getListeners(Class<T> listenerType)
		{
			return listenerList.getListeners(listenerType);
		}

		public ChangeListener[] getChangeListeners()
		{
			return getListeners(ChangeListener.class);
		}

		private void writeObject(ObjectOutputStream s) throws IOException
		{
			s.defaultWriteObject();
		}

		private void readObject(ObjectInputStream s) throws ClassNotFoundException, IOException
		{
			s.defaultReadObject();
			// Deserialized listeners are dropped, and the transient event comes back null, so it
			// is rebuilt on the next fire.
			listenerList = new EventListenerList();
		}
	}

	private class ValueNodeListener extends ADataNodeListener
	{

		@Override
		protected void postProcessTransaction()
				throws UnavailableInstanceException, InterruptedException
		{
			// The node's value goes through setValue, so it is clamped and written back to the
			// node.
			IntegerValueRangeModel.this.rangeModel.setValue(IntegerValueRangeModel.this.value.getValue());
		}

	}

}
