package fr.pelnenia.xtools.dn.dnadapters;

import fr.pelnenia.util.IProgressModelMonitor;
import fr.pelnenia.xtools.dn.IWithProgressValuedInstance;

/**
 * Finished instance: the value is already known, so reading it only closes the monitor.
 */
final class ValueToWithProgressInstance<V> implements IWithProgressValuedInstance<V> {
	private final V value;
	
	/**
	 * Constructs a simple adapter from a direct finished value to a IWithProgressValuedInstance.
	 * @param value the value to wrap.
	 */
	public ValueToWithProgressInstance(final V value) {
		this.value = value;
	}

	/**
	 * returns the wrapped value and stops the progress monitor.
	 * @see fr.pelnenia.xtools.dn.IWithProgressValuedInstance#getValue(fr.pelnenia.util.IProgressModelMonitor)
	 */
	@Override
	public V getValue(final IProgressModelMonitor progressMonitor) throws InterruptedException {
		//Stop the progress monitor
		if (progressMonitor!=null){
			// The monitor is stopped before returning so that callers waiting on progress see
			// completion.
			progressMonitor.stop();
		}
		
		//Return value.
		return value;
	}
}
