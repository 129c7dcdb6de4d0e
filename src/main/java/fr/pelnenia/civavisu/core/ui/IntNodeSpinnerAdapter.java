/*
 * Exposes an Integer value node as a Swing SpinnerModel that reads and writes the node directly. A
 * property listener registered in the constructor fires a spinner ChangeEvent on each node change.
 * Next and previous values step by exactly 1, or are null when the node is empty.
 */
package fr.pelnenia.civavisu.core.ui;

import fr.pelnenia.xtools.dn.DnUtilities;
import fr.pelnenia.xtools.dn.IValueNode;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractSpinnerModel;

public class IntNodeSpinnerAdapter
	extends AbstractSpinnerModel
{
	private static final long serialVersionUID = -4327666680798325167L;

	/**
	 * Holds the spinner's value; the adapter keeps no separate copy.
	 */
	private final IValueNode <Integer> curseur;

	private final ValueChangeListener l = new ValueChangeListener();

	/**
	 * @param curseur
	 */
	public IntNodeSpinnerAdapter(IValueNode <Integer> curseur)
	{
		this.curseur = curseur;
		// Registering here lets the spinner refresh when the node is changed from other code.
		curseur.addPropertyChangeListener(l);
	}

	/**
	 * @see javax.swing.SpinnerModel#getValue()
	 */
	@Override
	public Object getValue()
	{
		return curseur.getValue();
	}

	/**
	 * @see javax.swing.SpinnerModel#setValue(java.lang.Object)
	 */
	@Override
	public void setValue(Object value)
	{
		Integer  newValue;
		if (value instanceof Number)
		{
			// A decimal Number is truncated toward zero, so 2.9 becomes 2 and -2.9 becomes -2.
			newValue = ((Number)value).intValue();
		}
		else
		{
			// A non-Number argument, including null, empties the node.
			newValue = null;
		}
		Integer  oldValue = curseur.getValue();
		// The node is written only when the value differs, which avoids a redundant update.
		if ( ! DnUtilities.isEquals(oldValue, newValue))
		{
			curseur.setValue(newValue);
		}
	}

	/**
	 * @see javax.swing.SpinnerModel#getNextValue()
	 */
	@Override
	public Object getNextValue()
	{
		Integer currentValue = curseur.getValue();
		Integer nextValue;
		if (currentValue != null)
		{
			// The addition wraps on overflow, so Integer.MAX_VALUE + 1 gives Integer.MIN_VALUE.
			nextValue = currentValue + 1;
		}
		else
		{
			// A null return tells JSpinner there is no next value, so the arrow does nothing while
			// the node is empty.
			nextValue = null;
		}
		return nextValue;
	}

	/**
	 * @see javax.swing.SpinnerModel#getPreviousValue()
	 */
	@Override
	public Object getPreviousValue()
	{
		Integer currentValue = curseur.getValue();
		Integer previousValue;
		if (currentValue != null)
		{
			// At Integer.MIN_VALUE, subtracting 1 wraps around to Integer.MAX_VALUE.
			previousValue = currentValue - 1;
		}
		else
		{
			previousValue = null;
		}
		return previousValue;
	}

	/**
	 * Fires a state change whenever a property of the node changes.
	 */
	private class ValueChangeListener
		implements PropertyChangeListener
	{

		/**
		 * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
		 */
		public void propertyChange(PropertyChangeEvent evt) 
		{
			// This fires for every property change, whatever the property name.
			fireStateChanged();
		}
	}


}
