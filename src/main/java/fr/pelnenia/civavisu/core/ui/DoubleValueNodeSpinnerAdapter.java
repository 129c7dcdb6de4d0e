/*
 * Exposes a Double value node as a Swing SpinnerModel without keeping a copy of the value: reads
 * and writes go straight to the node. A property listener registered in the constructor turns each
 * node change into a spinner ChangeEvent. Next and previous values are always one unit away from
 * the current value, or null when the node is empty.
 */
package fr.pelnenia.civavisu.core.ui;

import fr.pelnenia.xtools.dn.DnUtilities;
import fr.pelnenia.xtools.dn.IValueNode;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractSpinnerModel;

public class DoubleValueNodeSpinnerAdapter
	extends AbstractSpinnerModel
{
	private static final long serialVersionUID = -4327666680798325167L;

	/**
	 * Holds the spinner's value; the adapter stores no copy of it.
	 */
	private final IValueNode <Double> curseur;

	private final ValueChangeListener l = new ValueChangeListener();

	/**
	 * @param curseur
	 */
	public DoubleValueNodeSpinnerAdapter(IValueNode <Double> curseur)
	{
		this.curseur = curseur;
		// Registering here lets the spinner refresh when the node is changed from elsewhere, not
		// only through this model.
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
		Double  newValue;
		if (value instanceof Number)
		{
			// Any Number subtype is widened to double, so an Integer 3 becomes 3.0.
			newValue = ((Number)value).doubleValue();
		}
		else
		{
			// A non-Number argument, including null, clears the node instead of throwing.
			newValue = null;
		}
		Double  oldValue = curseur.getValue();
		// The node is written only when the value really differs, which avoids a redundant write.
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
		Double currentValue = curseur.getValue();
		Double nextValue;
		if (currentValue != null)
		{
			// The step is fixed at 1, so 2.5 gives 3.5.
			nextValue = currentValue + 1;
		}
		else
		{
			// Returning null tells JSpinner there is no next value, so the up arrow does nothing
			// while the node is empty.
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
		Double currentValue = curseur.getValue();
		Double previousValue;
		if (currentValue != null)
		{
			previousValue = currentValue - 1;
		}
		else
		{
			// For the same reason as in getNextValue, an empty node makes the down arrow do
			// nothing.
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
			// This fires for any property change on the node, whatever the property name.
			fireStateChanged();
		}
	}


}
