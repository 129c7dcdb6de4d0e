package fr.pelnenia.xtools.util;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.HashMap;

import javax.swing.SwingUtilities;

/**
 * This is a utility class that can be used by beans that support bound properties.
 * Unlike PropertyChangeSupport, this one doesn't hold any strong reference on the listeners.
 * It is a reference that is added to the parent in order to have the listeners be called.
 * WARNING: If you add twice a listener, it will be called once.
 *
 */
public class WeakPropertyChangeSupport 
{	
	public final static String openTransactionProperty = "openTransaction";
	public final static String closeTransactionProperty = "closeTransaction";

	// source of the event.
    private final Object source;

    // Map of weak property change
    private Map<String, SimpleWeakPropertyChangeSupport> weakPCSChildren;

    // the list of current listeners
    private WeakReference<PropertyChangeListener>[] listeners;
    
    // the list of current listeners in the open transaction
    private PropertyChangeListener []transactionListeners;
    
    // is there an open transaction ?
    private boolean transactionIsOpen = false;

    /**
     * Constructs a WeakPropertyChangeSupport object.
     * @param sourceBean The bean to be given as the source for any events.
     */
    public WeakPropertyChangeSupport(Object sourceBean)
    {
    	this.source = sourceBean;
    }
    
    /**
     * Closes the support. It removes all the registered listeners.
     */
    public void close()
    {
    	// An open transaction is closed first, so its listeners receive closeTransaction.
    	if (transactionIsOpen)
    		closeTransaction();
    	listeners = null;
    }
    
    /**
     * Returns the map of simple weak property change support. If the map wasn't created yet, creates it.
     * @return the map of simple weak property change support.
     */
    private Map<String, SimpleWeakPropertyChangeSupport> getWeakPCSChildren()
    {
        // The map is created lazily. A child is dropped once its last listener has been removed.
        if(weakPCSChildren == null) 
        	weakPCSChildren = new HashMap<String, SimpleWeakPropertyChangeSupport>();
        return weakPCSChildren;
    }
    
    /**
     * Add a PropertyChangeListener for a specific property.  The listener
     * will be invoked only when a call on firePropertyChange with the same 
     * propertyName finds the property changed.
     * Listeners are stored as a week reference.
     * If this is the first to use the simple weak property change support,
     * creates it.
     * WARNING: If you add twice a listener, it will be added only once.
     * @param propertyName The property to monitor.
     * @param listener  The PropertyChangeListener to be added
     */
    public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener)
    {
    	assert this.ensureValidThread();
    	// looks for the simple weak property change support.
    	SimpleWeakPropertyChangeSupport weakPCS = getWeakPCSChildren().get(propertyName);
        if(weakPCS == null)
        {
            weakPCS = new SimpleWeakPropertyChangeSupport(source);
            // adds it.
            getWeakPCSChildren().put(propertyName, weakPCS);
        }
        // adds the listener to the simple weak property change support.
        weakPCS.addPropertyChangeListener(listener);
    }

    /**
     * Add a PropertyChangeListener for all properties. This listener will be notified for all calls, with 
     * any property name (or no name at all).
     * Listeners are stored as a week reference.
     * WARNING: If you add twice a listener, it will be added only once.
     * @param listener  The PropertyChangeListener to be added
     */
    public void addPropertyChangeListener(PropertyChangeListener listener)
    {
    	assert this.ensureValidThread();
    	if (listener == null)
    		return; // does nothing
    	
   		// iterates in the current list to verify that it is not there.
   		// while the iterate, builds a new one where null will be remove
   		// this is a way to remove GCed reference.
   		int cells = 0;
   		boolean present = false;
   		// Collected references are nulled in place during the scan, and the array is rebuilt only
   		// when it must grow or shrink. Three slots with one collected and a new listener give two
   		// live entries plus the new one, so the new array has length 3.
   		if (listeners != null)
   		{
   			int n = listeners.length;
   			for(int i=0; i<n; i++)
   			{
   				if (listeners[i] != null)
   				{
   					PropertyChangeListener l = listeners[i].get();
   					if (l != null)
   					{
   						cells++;
   						if (l == listener)
   							present = true;
   					}
   					else
   					{
   						listeners[i] = null;
   					}
   				}
   			}
   		}
   		
   		// is the listener present ?
   		if (!present || (cells != listeners.length))
   		{
   			@SuppressWarnings("unchecked")
			WeakReference<PropertyChangeListener>[] newlsts = new WeakReference[cells + (present?0:1)];
   			// copies the content.
   			int idx = 0;
   			if (cells != 0)
   			{
   				for(int i=0, n = listeners.length; i<n; i++)
   				{
   					if (listeners[i] != null)
   						newlsts[idx++] = listeners[i];
   				}
   			}
   			// adds the listener
   			if (!present)
   			{
   				newlsts[idx] = new WeakReference<PropertyChangeListener>(listener);
   				// A listener added during an open transaction joins the transaction list and
   				// receives an openTransaction event.
   				addToTransaction(listener);
   			}
   			// sets the new listener list
   			listeners = newlsts;
   		}
    }

    /**
     * Remove a PropertyChangeListener for a specific property.
     * If this was registered as a generic listener, this method wont stop the listener notification.
     * @param  propertyName The property that was listened on.
     * @param  listener  The PropertyChangeListener to be removed
     */
    public void removePropertyChangeListener(String propertyName, PropertyChangeListener listener) 
    {
    	assert ensureValidThread();
        SimpleWeakPropertyChangeSupport weakPCS = getWeakPCSChildren().get(propertyName);
        if(weakPCS != null) 
        {
            weakPCS.removePropertyChangeListener(listener);
            // The child is dropped once its last listener has been removed.
            if(!weakPCS.hasListeners()) 
                getWeakPCSChildren().remove(propertyName);
        }
    }
    
    /**
     * Remove a PropertyChangeListener for a generic property.
     * Garbage collected listeners are purged as well.
     * @param  listener  The PropertyChangeListener to be removed
     */
    public void removePropertyChangeListener(PropertyChangeListener listener)
    {
    	assert ensureValidThread();
    	if (listener == null)
    		return; // does nothing
    	
   		// iterates in the current list to remove it.
   		// while the iterate, builds a new one where null will be remove
   		// this is a way to remove GCed reference.
   		int cells = 0;
   		if (listeners != null)
   		{
   			for(int i=0, n = listeners.length; i<n; i++)
   			{
   				if (listeners[i] != null)
   				{
   					PropertyChangeListener l = listeners[i].get();
   					if (l != null)
   					{
   						if (l == listener)
   						{
   							// Removing a listener during a transaction also removes it from the
   							// transaction list and sends it a closeTransaction event.
   							listeners[i] = null;
   							removeFromTransaction(listener);
   						}
   						else
   							cells++;
   					}
   					else
   						listeners[i] = null;
   				}
   			}
   		}

   		// An empty list is stored as null, which hasListeners and buildListenerList rely on.
   		if (cells == 0)
   			listeners = null;
   		else if (cells != listeners.length)
   		{
    		// copies the content dynamically, shrotened form any null entry.
    		@SuppressWarnings("unchecked")
			WeakReference<PropertyChangeListener>[] newlsts = new WeakReference[cells];
    		// copies the content.
   			int idx = 0;
   			for(int i=0, n = listeners.length; i<n; i++)
   			{
   				if (listeners[i] != null)
   					newlsts[idx++] = listeners[i];
   			}

   			// sets the new listener list
   			listeners = newlsts;
   		}
    }

    /**
     * Opens a transaction.
     * Thereafter, only the listeners of the transaction are notified, unil it is closed.
     * To notify property changes during a transaction, use a dedicated WeakPropertyChangeSupport, that you keep once the transaction ended.
     * @throws IllegalStateException if a transaction already opened.
     */
    public void openTransaction() throws IllegalStateException
    {
    	if (transactionIsOpen)
    		throw new IllegalStateException();
    	
    	assert (transactionListeners == null);
    	
    	// The snapshot is taken once. Until the transaction closes, events go only to this list,
    	// which is changed by add and remove.
    	transactionListeners = buildListenerList();
    	transactionIsOpen = true;
        // notifies the transaction listeners that the transaction is opened
        firePropertyChange(transactionListeners, new PropertyChangeEvent(this, openTransactionProperty, null, null));
    }
    
    /**
     * Closes a transaction.
     * @throws IllegalStateException if no transaction opened.
     */
    public void closeTransaction()
    {
    	if (!transactionIsOpen)
    		throw new IllegalStateException();
    	
        // notifies this so that the listener of the transaction can remove their reference on this node
        PropertyChangeListener []tmpList = transactionListeners;
    	// State is reset before notifying, so a listener reacting to closeTransaction can open a
    	// new transaction.
    	transactionListeners = null;
    	transactionIsOpen = false;
        firePropertyChange(tmpList, new PropertyChangeEvent(this, closeTransactionProperty, null, null));
    }
    
    /**
     * Reports a bound property update to any registered listeners.
     * No event is fired if old and new are equal value and non-null.
     * @param  evt  The PropertyChangeEvent object.
     */
    public void firePropertyChange(PropertyChangeEvent evt) 
    {
    	Object newval = evt.getNewValue();
    	Object oldval = evt.getOldValue();
    	
        // Equal non-null values produce no event; a null old or new value always fires.
        if ((newval != null) && (oldval != null) && newval.equals(oldval))
            return;
        // During a transaction the generic listeners are taken from the snapshot, but per-property
        // children are still fired with their own listeners.
        PropertyChangeListener []tmpList = transactionIsOpen ? transactionListeners : buildListenerList();
        firePropertyChange(tmpList, evt);

        // If there is a child support for the property, call it
        SimpleWeakPropertyChangeSupport child = getWeakPCSChildren().get(evt.getPropertyName());
        if(child != null) 
        	child.firePropertyChange(evt);
    }
    
    /**
     * Reports a boolean bound property update to any registered listeners.  No event is fired if old and new are equal.
     * @param  propertyName  The programmatic name of the property that was changed.
     * @param  oldValue  The old boolean value.
     * @param  newValue  The new boolean value.
     */
    public void firePropertyChange(String propertyName, boolean oldValue, boolean newValue)
    {
    	firePropertyChange(propertyName, Boolean.valueOf(oldValue), Boolean.valueOf(newValue));
    }
    
    /**
     * Reports an integer bound property update to any registered listeners.  No event is fired if old and new are equal.
     * @param  propertyName  The programmatic name of the property that was changed.
     * @param  oldValue  The old integer value.
     * @param  newValue  The new integer value.
     */
    public void firePropertyChange(String propertyName, int oldValue, int newValue)
    {
    	firePropertyChange(propertyName, Integer.valueOf(oldValue), Integer.valueOf(newValue));
    }
    
    /**
     * Reports an object bound property update to any registered listeners.  
     * @param  propertyName  The programmatic name of the property that was changed.
     * @param  oldValue  The old object value.
     * @param  newValue  The new object value.
     */
    public void firePropertyChange(String propertyName, Object oldValue, Object newValue)
    {
        if ((oldValue != null) && (newValue != null) && oldValue.equals(newValue))
            return;
    	firePropertyChange(new PropertyChangeEvent(source, propertyName, oldValue, newValue));
    }
    
    /**
     * Checks if there is any listener for a specific property.
     * @param propertyName  The property name.
     * @return true if there is at least one listener for the specified property, false if there is none. 
     */
    public boolean hasListeners(String propertyName)
    {
    	assert ensureValidThread();
    	
    	SimpleWeakPropertyChangeSupport weakPCSChild = getWeakPCSChildren().get(propertyName);
        if(weakPCSChild != null) 
        	return weakPCSChild.hasListeners();
        return false;
    }
    
    /**
     * Checks if there is any listener, possibly for a specific property.
     * @return true if there is at least one listener, false if there is none.
     */
    public boolean hasListeners()
    {
    	if ((listeners != null) && (listeners.length > 0))
    		return true;
    	
    	for(SimpleWeakPropertyChangeSupport simpleWPCS : getWeakPCSChildren().values())
    	{
    		if (simpleWPCS.hasListeners())
    			return true;
    	}
    	return false;
    }
    
    /**
     * Returns the listener list that we send events to.
     * @return	the listener list that we send events to.
     */
    public PropertyChangeListener []getListenerList()
    {
    	return buildListenerList();
    }
    
    /**
     * Builds a listener array from the current defined listener.
     * In fact it build the listener array, but sets the null entry for any garbage collected listener.
     * @return	a array containing new listener only that aren't dead with a null entry.  
     */
    protected PropertyChangeListener[]buildListenerList()
    {
        PropertyChangeListener []tmpList = null;
    	if (listeners != null)
    	{
    		// The returned array has the same length as listeners, and slots for collected or
    		// removed entries stay null. Callers must skip nulls.
    		tmpList = new PropertyChangeListener[listeners.length];
    		for(int i=0, n = listeners.length; i<n; i++)
   			{
    			if (listeners[i] != null)
    			{
    				PropertyChangeListener l = listeners[i].get();
    				if (l != null)
    					tmpList[i] = l;
    				else
    					listeners[i] = null;
    			}
   			}
    	}
    	return tmpList;
	}    
    
    /**
     * Adds a listener to the current transaction list.
     * The existing entries are compacted in place before the listener is inserted.
     * @param listener	the listener to add.
     */
    private void addToTransaction(PropertyChangeListener listener)
    {
    	assert listener != null;
    	
    	if (transactionIsOpen)
    	{
    		PropertyChangeListener []tmpList;
    		int insertionIdx;
    		if (transactionListeners != null)
    		{
    			insertionIdx = 0;
    			// iterate and copy dynamically in the array.
    			for(int i=0; i<transactionListeners.length; i++)
    			{
    				PropertyChangeListener tmp = transactionListeners[i];
    				if (tmp != null)
    				{
    					// removes the entry
    					transactionListeners[i] = null;
    					// Live entries are packed toward the front, and the new listener goes into
    					// the first free slot. The array grows by one only when it is full.
    					transactionListeners[insertionIdx++] = tmp;
    				}
    			}
    			
    			// is it growing ?
    			if (insertionIdx == transactionListeners.length)
    			{
    				// grows by 1
					tmpList = new PropertyChangeListener[transactionListeners.length+1];
					// copies
					System.arraycopy(transactionListeners, 0, tmpList, 0, transactionListeners.length);
    			}
    			else // it wasn't growing
    				tmpList = transactionListeners;
    		}
    		else
    		{
    			// empty, creates it automatically
    			tmpList = new PropertyChangeListener[1];
    			insertionIdx = 0;
    		}
    		
    		// adds the entry
			tmpList[insertionIdx] = listener;
    		// notifies the listener to be in the transaction list
			try
 			{
    			// The listener is notified before the array is stored, and its runtime exceptions
    			// are ignored.
    			listener.propertyChange(new PropertyChangeEvent(this, openTransactionProperty, null, null));
 			}
 			catch(RuntimeException e)
 			{
 			}
			// sets the new array
			transactionListeners = tmpList;
    	}    	
    }
    
    /**
     * Removes a listener to the current transaction list.
     * @param listener	the listener to remove.
     */
    private void removeFromTransaction(PropertyChangeListener listener)
    {
    	assert listener != null;
    	
    	if (transactionIsOpen)
    	{
    		assert transactionListeners != null;
    		// iterates till the listener
			for(int i=0; i<transactionListeners.length; i++)
			{
				if (transactionListeners[i] == listener)
				{
					// removes the entry
					transactionListeners[i] = null;
					// notifies the listener
					try
		 			{
						listener.propertyChange(new PropertyChangeEvent(this, closeTransactionProperty, null, null));
		 			}
					catch(RuntimeException e)
					{
					}
					// exit
					return;
				}
			}
			// if we reach here, we have a problem, this function was called while the listener wasn't in the list anymore
    		assert false;
    	}
    }
    
    /**
     * Notifies all listeners of a property change.
     * @param listeners	listeners to notify.
     * @param evt		the event to send to the listeners
     */
    protected static void firePropertyChange(PropertyChangeListener []listeners, PropertyChangeEvent evt) 
    {
    	if (listeners != null)
    	{
    		for(int i=0; i<listeners.length; i++)
        	{
        		if (listeners[i] != null)
    			{
        			try
        			{
        				// One failing listener does not prevent the others from being notified;
        				// runtime exceptions are dropped.
        				listeners[i].propertyChange(evt);
        			}
        			catch(RuntimeException e)
        			{
        			}
    			}
        	}
    	}
    }
    
    /**
     * Verifies that the thread is the EDT. As this is supposed to be used in an assert, it will warn the developper with an exception, when the 
     * application is run with assertions enabled.
     * @return always true
     * @throws RuntimeException if the execution doesn't occur in the EDT.
     */
    protected final boolean ensureValidThread()
    {
    	// This is meant to be called only from assert, so the check runs only when assertions are
    	// enabled.
    	if (!SwingUtilities.isEventDispatchThread())
    		throw new UnsupportedOperationException("You must use the node in the Event dispatch thread.");
    	return true;
    }
}
