/*
 * Wraps an asynchronous valued instance as a synchronous IValuedInstance. getValue blocks in
 * DnUtilities.getValueFromAsynchInstance with the no-progress status model and returns its result.
 */
package fr.pelnenia.xtools.dn.dnadapters;

import fr.pelnenia.xtools.dn.DnUtilities;
import fr.pelnenia.xtools.dn.IValuedInstance;
import fr.pelnenia.xtools.dn.asynchvaluenode.IAsynchValuedInstance;
import fr.pelnenia.xtools.progressstatus.ProgressStatusModelUtil;

/**
 * Converter from IAsynchValuedInstance to IValuedInstance. 
 * <br>Thread Safety : Thread safe.
 * @param <V> Type of the item.
 */
class AsynchInstanceToValuedInstance<V> implements IValuedInstance<V> {
	private final IAsynchValuedInstance<V> asynchInstance;


	AsynchInstanceToValuedInstance(IAsynchValuedInstance<V> asynchInstance) {
		// Null is rejected at construction, so getValue can rely on a non-null instance.
		if (asynchInstance == null) {
			throw new IllegalArgumentException("asynchInstance can't be null.");
		}
		this.asynchInstance = asynchInstance;
	}


	@Override public V getValue() throws InterruptedException {
		try {
			V value = DnUtilities.getValueFromAsynchInstance(asynchInstance,
					ProgressStatusModelUtil.getNoProgressStatusModel());
			
			return value;
		} catch (InterruptedException e) {
			throw e;
		}
	}
}
