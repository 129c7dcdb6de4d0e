package fr.pelnenia.xtools.util;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * A SimpleWeakPropertyChangeSupport is used on a WeakPropertyChangeSupport to provide listener notification for a property.
 * When you call firePropertyChange(PropertyChangeEvent), it will fire changes to the listeners added 
 * for this SimpleWeakPropertyChangeSupport only.
 */
@SuppressWarnings("serial")
class SimpleWeakPropertyChangeSupport extends WeakPropertyChangeSupport 
{	
	/**
	 * Constructs a SimpleWeakPropertyChangeSupport.
	 * @param source The bean to be given as the source for any events.
	 */
	SimpleWeakPropertyChangeSupport(Object source)
	{
		super(source);
	}
	
	/**
	 * Transactions are handled only by the owning support, so these are no-ops in a child.
	 */
	@Override
	public void close()
	{
	}
	@Override
	public void openTransaction() throws IllegalStateException
	{
	}
	@Override
	public void closeTransaction()
	{		
	}

	@Override
	public void firePropertyChange(PropertyChangeEvent evt) 
	{
		Object newval = evt.getNewValue();
    	Object oldval = evt.getOldValue();
    	
        // Same filter as the parent class, but this child neither uses the transaction list nor
        // forwards to further children.
        if ((newval != null) && (oldval != null) && newval.equals(oldval))
            return;	
        PropertyChangeListener []tmpList = buildListenerList();
        WeakPropertyChangeSupport.firePropertyChange(tmpList, evt);
	}
}
