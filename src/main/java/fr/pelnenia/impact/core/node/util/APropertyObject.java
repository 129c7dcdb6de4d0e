/*
 * Adapts one property of one source object to the Beans Binding Property API. The constructor
 * hands a lazily created PropertyChangeListener to the subclass's addPCL. That listener turns each
 * bean change event with a matching name into a PropertyStateEvent and delivers it to the
 * registered PropertyStateListeners. Reads, writes and type queries are forwarded to the abstract
 * get, set and getType. Every method that takes a source first checks it against the one source
 * given at construction.
 */
package fr.pelnenia.impact.core.node.util;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jdesktop.beansbinding.Property;
import org.jdesktop.beansbinding.PropertyStateEvent;
import org.jdesktop.beansbinding.PropertyStateListener;

public abstract class APropertyObject<S,V> extends Property<S,V>
{
	/**
	 * Created on the first add or fire, so null means no listener was ever added. Copy-on-write
	 * lets listeners be added or removed while an event is being delivered.
	 */
	private List<PropertyStateListener> listeners;
	private final S src;
	private final String propertyName;
	private PropertyChangeListener pcl;

	public PropertyChangeListener getPcl()
	{
		if (pcl == null)
			pcl = createPCL();
		return pcl;
	}

	public final S getSrc()
	{
		return src;
	}

	public final String getPropertyName()
	{
		return propertyName;
	}

	/**
	 * addPCL runs here, inside the superclass constructor and before any subclass field
	 * initializers, so overrides must not rely on their own initialized fields.
	 */
	public APropertyObject(final S src, final String propertyName)
	{
		this.src = src;
		this.propertyName = propertyName;		
		addPCL(src, propertyName, getPcl());
	}

	protected PropertyChangeListener createPCL()
	{
		return new PropertyChangeListener(){
			@Override public void propertyChange(PropertyChangeEvent event)
			{
				// Events for other property names from the same bean are ignored. A match is
				// reported as a value change carrying the bean's old and new values.
				if (event.getPropertyName().equals(propertyName))
					firePropertyStateChange(new PropertyStateEvent(APropertyObject.this, APropertyObject.this.src, true,event.getOldValue(),event.getNewValue(), false, true));
			}
		};
	}


	protected abstract void addPCL(S src, String propertyName, PropertyChangeListener pcl);

	protected abstract V get(S src);

	protected abstract void set(S src, V value);

	protected abstract Class<? extends V> getType(S src);

	/**
	 * Compares by identity, not equals, so an equal but distinct object is rejected.
	 */
	private void checkSource(S source)
	{
		if (source != src)
			throw new RuntimeException("Source is not good");
	}

	private List<PropertyStateListener> getListeners(S source, boolean create)
	{
		checkSource(source);
		if (listeners == null && create)
			listeners = new CopyOnWriteArrayList<>();
		return listeners;
	}

	public Class<? extends V> getWriteType(S source)
	{
		checkSource(source);
		return getType(src);
	}

	public V getValue(S source)
	{
		checkSource(source);
		return get(src);
	}

	public void setValue(S source, V value)
	{
		checkSource(source);
		set(src, value);
	}

	public boolean isReadable(S source)
	{
		return true;
	}

	public boolean isWriteable(S source)
	{
		return true;
	}

	protected void listeningStarted(S source)
	{
		checkSource(source);
	}

	protected void listeningStopped(S source)
	{
		checkSource(source);
	}

	/**
	 * Duplicates are allowed. listeningStarted fires only on the move from zero listeners to one;
	 * adding A and then B calls it once.
	 */
	public final void addPropertyStateListener(S source, PropertyStateListener listener)
	{
		checkSource(source);

		if (listener == null)
			return;

		List<PropertyStateListener> listeners = getListeners(source, true);
		boolean wasListening = listeners.size() != 0;

		listeners.add(listener);

		if (!wasListening)
			listeningStarted(source);
	}

	public final void removePropertyStateListener(S source, PropertyStateListener listener)
	{
		checkSource(source);

		if (listener == null)
			return;

		List<PropertyStateListener> listeners = getListeners(source, false);
		if (listeners == null)
			return;

		// listeningStopped fires only when this call takes the count from nonzero to zero.
		// Removing a listener that is not registered changes nothing.
		boolean wasListening = listeners.size() != 0;

		listeners.remove(listener);

		if (wasListening && listeners.size() == 0)
			listeningStopped(source);
	}

	public final PropertyStateListener[] getPropertyStateListeners(S source)
	{
		checkSource(source);

		List<PropertyStateListener> listeners = getListeners(source, false);
		if (listeners == null)
			return new PropertyStateListener[0];

		// Returns a snapshot array, so later registrations don't show in it.
		PropertyStateListener[] ret = new PropertyStateListener[listeners.size()];
		ret = listeners.toArray(ret);
		return ret;
	}

	protected final void firePropertyStateChange(PropertyStateEvent pse)
	{
		// Passes the stored source, so checkSource always succeeds here. This also creates the
		// empty list if none exists yet.
		List<PropertyStateListener> list = getListeners(src, true);
		for(PropertyStateListener listener : list)
			listener.propertyStateChanged(pse);
	}

	public final boolean isListening(S source)
	{
		checkSource(source);
		List<PropertyStateListener> listeners = getListeners(source, false);
		return listeners != null && listeners.size() != 0; 
	}
}
