/*
 * Wraps a progress-aware string instance. getValue passes the monitor to the delegate and replaces
 * a null result with the empty string, so callers of this wrapper never receive null.
 */
package fr.pelnenia.xtools.dn.dnadapters;

import fr.pelnenia.util.IProgressModelMonitor;
import fr.pelnenia.xtools.dn.IWithProgressValuedInstance;

final class WithProgressValuedNotNullStringInstance implements IWithProgressValuedInstance<String> {
	private final IWithProgressValuedInstance<String> delegateInstance;

	
	public WithProgressValuedNotNullStringInstance(final IWithProgressValuedInstance<String> delegateInstance) {
		
		if(delegateInstance==null) {
			throw new IllegalArgumentException("delegateInstance can't be null.");
		}
		
		this.delegateInstance = delegateInstance;
	}
	
	@Override
	public String getValue(final IProgressModelMonitor progressMonitor) throws InterruptedException {
		String res;
		
		final String delegateValue = delegateInstance.getValue(progressMonitor);

		// Only a null result is rewritten; an InterruptedException thrown by the delegate
		// propagates unchanged.
		if(delegateValue!=null) {
			res = delegateValue;
		}else {
			res = "";
		}

		return res;
	}
}
