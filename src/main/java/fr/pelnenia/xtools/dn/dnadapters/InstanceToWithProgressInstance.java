/*
 * Lets a plain valued instance be used where a progress-reporting one is expected, showing
 * indeterminate progress around its blocking getValue call.
 */
package fr.pelnenia.xtools.dn.dnadapters;

import fr.pelnenia.util.IProgressModelMonitor;
import fr.pelnenia.xtools.dn.IValuedInstance;
import fr.pelnenia.xtools.dn.IWithProgressValuedInstance;

final class InstanceToWithProgressInstance<V> implements IWithProgressValuedInstance<V> {

    private final IValuedInstance<V> valuedInstance;

    public InstanceToWithProgressInstance(final IValuedInstance<V> valuedInstance) {
	super();
	if (valuedInstance == null) {
	    throw new IllegalArgumentException("valuedInstance can't be null.");
	}
	this.valuedInstance = valuedInstance;
    }

    public V getValue(final IProgressModelMonitor progressMonitor)
	    throws InterruptedException {
	// No real progress is known, so the monitor is set to indeterminate before the call.
	progressMonitor.setIndeterminate(true);
	final V value = this.valuedInstance.getValue();
	// Reached only when getValue returns; an exception from it propagates before this line.
	progressMonitor.stop();
	return value;
    }
}
