package fr.pelnenia.civavisu.core.ui;

import fr.pelnenia.xtools.dn.dbl.DoubleNode;
import fr.pelnenia.xtools.dn.dbl.IDoubleNode;

import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.BoundedRangeModel;
import javax.swing.SpinnerModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Links a double node to two Swing models: a spinner for the range, the span covered by a full
 * slider sweep, and a slider for the offset in [-1, 1] within that range.
 */
public class DoubleRangeModel 
{
	/**
	 * The slider runs over integers from -1000 to 1000, so one slider step is 0.001 of the range.
	 */
	private static final int PERCENTSTEPCNT = 1000;

	private IDoubleNode value;
	private double range;
	private double percent;
	private final RangeSpinnerModel rangeModel = new RangeSpinnerModel();
	private final PercentRangeModel percentModel = new PercentRangeModel();

	/**
	 * Instantiates a new double range model.
	 */
	public DoubleRangeModel()
	{
		// The default range is 1, so a full slider sweep from center moves the value by plus or
		// minus 1.
		this(new DoubleNode(), 1);
	}

	/**
	 * Instantiates a new double range model.
	 * 
	 * @param val the val
	 */
	public DoubleRangeModel(IDoubleNode val)
	{
		this(val, 1);
	}

	/**
	 * Instantiates a new double range model.
	 * 
	 * @param r the r
	 */
	public DoubleRangeModel(double r)
	{
		this(new DoubleNode(), r);
	}

	/**
	 * Instantiates a new double range model.
	 * 
	 * @param val the val
	 * @param r the r
	 */
	public DoubleRangeModel(IDoubleNode val, double r)
	{
		value = val;
		range = r;
		percent = 0.0;
	}

	/**
	 * Sets the value.
	 * 
	 * @param val the new value
	 */
	public void setValue(DoubleNode val)
	{
		value = val;
	}

	/**
	 * Gets the value.
	 * 
	 * @return the value
	 */
	public IDoubleNode getValue()
	{
		return value;
	}

	/**
	 * Sets the range value.
	 * 
	 * @param newrange the new range value
	 */
	public void setRangeValue(double newrange)
	{
		// A zero range is ignored, so moving the slider always moves the value. Setting the same
		// value again fires no event.
		if (newrange != range && newrange != 0.0)
		{
			range = newrange;
			rangeModel.notifyListeners();
		}
	}

	/**
	 * Sets the percent value.
	 * 
	 * @param newpercent the new percent value
	 */
	public void setPercentValue(double newpercent)
	{
		// The percent is clamped to [-1, 1] before use, matching the slider bounds.
		if (newpercent > 1.0)
			newpercent = 1.0;
		if (newpercent < -1.0)
			newpercent = -1.0;
		// Only the change in percent is applied, so the value moves by a delta. With range 10,
		// percent 0.2 to 0.5 adds 3.
		double newval = value.getValue() + range * (newpercent - percent);
		percent = newpercent;
		value.setValue(newval);
		percentModel.notifyListeners();
	}

	/**
	 * Center interval.
	 */
	public void centerInterval()
	{
		// Only the slider goes back to center; the value is left alone, so the next drag starts
		// from the current value.
		percent = 0.0;
		percentModel.notifyListeners();
	}

	/**
	 * Gets the percent model.
	 * 
	 * @return the percent model
	 */
	public BoundedRangeModel getPercentModel()
	{
		return percentModel;
	}

	/**
	 * Gets the range model.
	 * 
	 * @return the range model
	 */
	public SpinnerModel getRangeModel()
	{
		return rangeModel;
	}

	/**
	 * The Class RangeSpinnerModel.
	 */
	private class RangeSpinnerModel implements SpinnerModel
	{
		private final ArrayList <ChangeListener> listeners = new ArrayList <ChangeListener> (1);

		/**
		 * @see javax.swing.SpinnerModel#addChangeListener(javax.swing.event.ChangeListener)
		 */
		@Override
		public void addChangeListener(ChangeListener l)
		{
			// A listener that is already registered is not added twice.
			if (!listeners.contains(l))
				listeners.add(l);
		}

		/**
		 * @see javax.swing.SpinnerModel#getNextValue()
		 */
		@Override
		public Double getNextValue()
		{
			// The spinner doubles or halves the range instead of stepping by a fixed amount. For
			// example, 4 gives 8 next and 2 previous.
			return 2.0 * range;
		}

		/**
		 * @see javax.swing.SpinnerModel#getPreviousValue()
		 */
		@Override
		public Double getPreviousValue()
		{
			return 0.5 * range;
		}

		/**
		 * @see javax.swing.SpinnerModel#getValue()
		 */
		@Override
		public Double getValue()
		{
			return range;
		}

		/**
		 * @see javax.swing.SpinnerModel#removeChangeListener(javax.swing.event.ChangeListener)
		 */
		@Override
		public void removeChangeListener(ChangeListener l)
		{
			listeners.remove(l);
		}

		/**
		 * @see javax.swing.SpinnerModel#setValue(java.lang.Object)
		 */
		@Override
		public void setValue(Object val)
		{
			// Throws ClassCastException if the value is not a Number.
			setRangeValue(((Number) val).doubleValue());
		}

		/**
		 * Notify listeners.
		 */
		private void notifyListeners()
		{
			ChangeEvent evt = new ChangeEvent(this);
			Iterator<ChangeListener> iter = listeners.iterator();
			while (iter.hasNext())
			{
				ChangeListener l = iter.next();
				l.stateChanged(evt);
			}
		}
	}

	/**
	 * The Class PercentRangeModel.
	 */
	private class PercentRangeModel implements BoundedRangeModel
	{
		private final ArrayList <ChangeListener> listeners = new ArrayList <ChangeListener> (1);
		private boolean adjusting = false;

		/**
		 * @see javax.swing.BoundedRangeModel#addChangeListener(javax.swing.event.ChangeListener)
		 */
		@Override
		public void addChangeListener(ChangeListener x)
		{
			if (!listeners.contains(x))
				listeners.add(x);
		}

		/**
		 * @see javax.swing.BoundedRangeModel#getExtent()
		 */
		@Override
		public int getExtent()
		{
			return 0;
		}

		/**
		 * @see javax.swing.BoundedRangeModel#getMaximum()
		 */
		@Override
		public int getMaximum()
		{
			return PERCENTSTEPCNT;
		}

		/**
		 * @see javax.swing.BoundedRangeModel#getMinimum()
		 */
		@Override
		public int getMinimum()
		{
			return -PERCENTSTEPCNT;
		}

		/**
		 * @see javax.swing.BoundedRangeModel#getValue()
		 */
		@Override
		public int getValue()
		{
			// This uses 1000.0 directly instead of PERCENTSTEPCNT, so the two must be kept equal.
			return (int) Math.rint(percent * 1000.0);
		}

		/**
		 * @see javax.swing.BoundedRangeModel#getValueIsAdjusting()
		 */
		@Override
		public boolean getValueIsAdjusting()
		{
			return adjusting;
		}

		/**
		 * @see javax.swing.BoundedRangeModel#removeChangeListener(javax.swing.event.ChangeListener)
		 */
		@Override
		public void removeChangeListener(ChangeListener x)
		{
			listeners.remove(x);
		}

		/**
		 * @see javax.swing.BoundedRangeModel#setExtent(int)
		 */
		@Override
		public void setExtent(int val)
		{
			// Extent, minimum and maximum are fixed; any other value throws
			// IllegalArgumentException.
			if (val != 0)
				throw new IllegalArgumentException();
		}

		/**
		 * @see javax.swing.BoundedRangeModel#setMaximum(int)
		 */
		@Override
		public void setMaximum(int val)
		{
			if (val != PERCENTSTEPCNT)
				throw new IllegalArgumentException();
		}

		/**
		 * @see javax.swing.BoundedRangeModel#setMinimum(int)
		 */
		@Override
		public void setMinimum(int val)
		{
			if (val != -PERCENTSTEPCNT)
				throw new IllegalArgumentException();
		}

		/**
		 * @see javax.swing.BoundedRangeModel#setRangeProperties(int, int, int, int, boolean)
		 */
		@Override
		public void setRangeProperties(int val, int ext, int min, int max,
				boolean adj)
		{
			if (ext != 0 || min != -PERCENTSTEPCNT || max != PERCENTSTEPCNT)
				throw new IllegalArgumentException();
			// The value is applied before the adjusting state is checked, so the final drag
			// position still moves the node.
			setPercentValue((double) val / PERCENTSTEPCNT);
			// Becomes true only when a drag was in progress and adj is false, meaning the drag has
			// just ended. The slider is then recentered.
			adjusting &= !adj;
			if (adjusting)
				centerInterval();
			adjusting = adj;
		}

		/**
		 * @see javax.swing.BoundedRangeModel#setValue(int)
		 */
		@Override
		public void setValue(int val)
		{
			setPercentValue((double) val / PERCENTSTEPCNT);
		}

		/**
		 * @see javax.swing.BoundedRangeModel#setValueIsAdjusting(boolean)
		 */
		@Override
		public void setValueIsAdjusting(boolean b)
		{
			// On the end of a drag, recentering is deferred to the event queue so the slider
			// finishes handling its release first.
			adjusting &= !b;
			if (adjusting)
				SwingUtilities.invokeLater(new Runnable()
				{
					@Override
					public void run()
					{
						centerInterval();
					}
				});
			adjusting = b;
		}

		/**
		 * Notify listeners.
		 */
		private void notifyListeners()
		{
			ChangeEvent evt = new ChangeEvent(this);
			Iterator<ChangeListener> iter = listeners.iterator();
			while (iter.hasNext())
			{
				ChangeListener l = iter.next();
				l.stateChanged(evt);
			}
		}
	}
}
