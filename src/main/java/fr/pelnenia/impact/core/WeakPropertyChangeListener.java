/*
 * Forwards property change events to a listener held through a weak reference, so registering this
 * wrapper does not keep that listener alive. Once the listener is collected, events are dropped
 * and wasGarbageCollected reports true.
 */
package fr.pelnenia.impact.core;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.ref.WeakReference;

public class WeakPropertyChangeListener implements PropertyChangeListener {

	private final WeakReference<PropertyChangeListener> ref;

	public WeakPropertyChangeListener(PropertyChangeListener pcl) {
		this.ref = new WeakReference<PropertyChangeListener>(pcl);
	}

	public boolean wasGarbageCollected() {
		return this.ref.get() == null;
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		PropertyChangeListener pcl = ref.get();
		if (pcl != null) {
			pcl.propertyChange(evt);
		}
	}

}
