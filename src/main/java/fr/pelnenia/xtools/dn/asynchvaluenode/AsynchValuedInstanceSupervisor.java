/*
 * Keeps one process-wide, insertion-ordered set of asynchronous valued instances whose computation
 * is currently running, and announces each change to property-change listeners.
 * AsynchValuedInstanceSession adds its instance from the EDT when a build starts and removes it
 * when the build ends. Other code can read snapshots of the set or listen for
 * ASYNCH_VALUED_INSTANCE_ADDED and ASYNCH_VALUED_INSTANCE_REMOVED events. Every public method
 * synchronizes on the single instance, so the set and the listener list are only touched under
 * that lock.
 */
package fr.pelnenia.xtools.dn.asynchvaluenode;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public final class AsynchValuedInstanceSupervisor {
	//
	// Static fields
	//
	
	public static final String ASYNCH_VALUED_INSTANCE_ADDED = "ASYNCH_VALUED_INSTANCE_ADDED"; //$NON-NLS-1$
	public static final String ASYNCH_VALUED_INSTANCE_REMOVED = "ASYNCH_VALUED_INSTANCE_REMOVED"; //$NON-NLS-1$
	
	/**
	 * Created eagerly during class initialization, so getInstance needs no locking of its own.
	 */
	private static final AsynchValuedInstanceSupervisor INSTANCE = new AsynchValuedInstanceSupervisor();
	
	//
	// Static methods
	//

	public static AsynchValuedInstanceSupervisor getInstance() {
		return INSTANCE;
	}

	//
	// Fields
	//
	
	private final Set<IAsynchValuedInstance<?>> setAsynchValuedInstance;
	private final PropertyChangeSupport propertyChangeSupport;
	
	//
	// Constructor
	//

	private AsynchValuedInstanceSupervisor() {
		// A LinkedHashSet keeps instances in the order they became active, and snapshots preserve
		// that order; adding an instance already present changes nothing.
		this.setAsynchValuedInstance = new LinkedHashSet<IAsynchValuedInstance<?>>();
		this.propertyChangeSupport = new PropertyChangeSupport(this);
	}

	//
	// Methods
	//
	
	public synchronized Collection<IAsynchValuedInstance<?>> getCollectionActiveManagedValuedInstance() {
		// A read-only snapshot of the set, copied while holding this lock; later changes to the
		// set do not show in it.
		return Collections.unmodifiableSet(new LinkedHashSet<IAsynchValuedInstance<?>>(this.setAsynchValuedInstance));
	}
	
	public synchronized void addActiveAsynchValuedInstance(final IAsynchValuedInstance<?> instance) {
		if(instance == null) {
			throw new IllegalArgumentException("instance can't be null."); //$NON-NLS-1$
		}
		
		// Events fire only when the set really changed, so a repeated add sends no second ADDED
		// event.
		final boolean wasNotAlreadyIn = this.setAsynchValuedInstance.add(instance);
		if(wasNotAlreadyIn) {
			this.fireCollectionActiveManagerValuedInstanceAdded(instance);
		}
	}
	
	public synchronized void removeActiveAsynchValuedInstance(final IAsynchValuedInstance<?> instance) {
		if(instance == null) {
			throw new IllegalArgumentException("instance can't be null."); //$NON-NLS-1$
		}
		
		// Removing an instance that is absent, such as one removed twice, changes nothing and
		// fires nothing.
		final boolean wasIn = this.setAsynchValuedInstance.remove(instance);
		if(wasIn) {
			this.fireCollectionActiveManagerValuedInstanceRemoved(instance);
		}
	}

	public synchronized void addPropertyChangeListener(final PropertyChangeListener listener) {
		if(listener == null) {
			throw new IllegalArgumentException("listener can't be null."); //$NON-NLS-1$
		}
		
		this.propertyChangeSupport.addPropertyChangeListener(listener);
	}
	
	public synchronized void removePropertyChangeListener(PropertyChangeListener listener) {
		if(listener == null) {
			throw new IllegalArgumentException("listener can't be null."); //$NON-NLS-1$
		}
		
		this.propertyChangeSupport.removePropertyChangeListener(listener);
	}
	
	private synchronized void fireCollectionActiveManagerValuedInstanceAdded(final IAsynchValuedInstance<?> instance) {
		final PropertyChangeListener[] listeners = this.propertyChangeSupport.getPropertyChangeListeners();
		if(listeners.length == 0) {
			return;
		}
		
		// The event has a null old value and the instance as its new value. Listeners are called
		// directly on the caller's thread while this lock is still held, one after another, in the
		// order getPropertyChangeListeners returns them.
		final PropertyChangeEvent e = new PropertyChangeEvent(
				INSTANCE,
				ASYNCH_VALUED_INSTANCE_ADDED,
				null,
				instance
				);
		for(PropertyChangeListener listener : listeners) {
			listener.propertyChange(e);
		}
	}
	
	private synchronized void fireCollectionActiveManagerValuedInstanceRemoved(final IAsynchValuedInstance<?> instance) {
		final PropertyChangeListener[] listeners = this.propertyChangeSupport.getPropertyChangeListeners();
		if(listeners.length == 0) {
			return;
		}
		
		final PropertyChangeEvent e = new PropertyChangeEvent(
				INSTANCE,
				ASYNCH_VALUED_INSTANCE_REMOVED,
				null,
				instance
				);
		for(PropertyChangeListener listener : listeners) {
			listener.propertyChange(e);
		}
	}

}
