/*
 * Wraps a plain, already-known value as an asynchronous instance that completes immediately. Every
 * retrieval path returns the stored value on the calling thread. The asynchronous methods first
 * report success to the callback and then return an already-completed future, while the
 * synchronous accessors return the value directly. It reports success progress, empty provider and
 * client collections, and a negligible duration.
 */
package fr.pelnenia.xtools.dn.dnadapters;

import fr.pelnenia.xtools.dn.IValueAccessor;
import fr.pelnenia.xtools.dn.asynchvaluenode.IAsynchValuedInstance;
import fr.pelnenia.xtools.dn.asynchvaluenode.IHierarchicalDataItem;
import fr.pelnenia.xtools.dn.asynchvaluenode.IResultCallback;
import fr.pelnenia.xtools.progressstatus.EnumProgressStatus;
import fr.pelnenia.xtools.progressstatus.IProgressStatusModel;
import fr.pelnenia.xtools.progressstatus.IROProgressStatusModel;
import fr.pelnenia.xtools.progressstatus.ProgressStatusModelUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.concurrent.Future;

final class ValueToAsynchValuedInstance<V> implements IAsynchValuedInstance<V>, IValueAccessor<V>
{
	private final String name;
	private final V value;
	
	public ValueToAsynchValuedInstance(final V value, final String name)
	{
		//Arguments check
		if (name==null){
			throw new IllegalArgumentException("name can't be null.");
		}
		
		this.name = name;
		this.value = value;
	}
	
	@Override
	public String getName() { return name; }

	/**
	 * A null progress model is skipped, but valueCallback is used without a null check, so callers
	 * must supply one.
	 */
	@Override
	public Future<V> getAsynchValue(IProgressStatusModel clientProgressModel, IResultCallback<V> valueCallback) {
		//Forces success Progress
		if (clientProgressModel!=null){
			// Progress is set to 1.0 with SUCCESS before the callback fires, so a client watching
			// the model sees completion no later than it receives the result.
			clientProgressModel.setProgressStatus(1.0, EnumProgressStatus.SUCCESS);
		}
		
		//Inform valueCallback
		valueCallback.valueComputed(value, IResultCallback.EnumResultStatus.SUCCESS, this);
		
		//Return future.
		return new AlreadyComputedFuture<V>(value);
	}

	@Override
	public Future<V> getAsynchValueFromClientInstance(IResultCallback<V> valueCallback, IAsynchValuedInstance<?> client) {
		//Inform valueCallback
		valueCallback.valueComputed(value, IResultCallback.EnumResultStatus.SUCCESS, this);
		
		//Return future.
		return new AlreadyComputedFuture<V>(value);
	}

	@Override
	public V getSynchValueFromClientInstance(IAsynchValuedInstance<?> client) throws InterruptedException {
		return value;
	}

	@Override
	public IROProgressStatusModel getCumulatedProgress() {
		return ProgressStatusModelUtil.getSuccessProgressStatusModel();
	}

	@Override
	public double getEstimatedCumulatedComputationDurationSec() {
		// Half a nanosecond: a tiny, nonzero estimate.
		return 0.5e-9;
	}

	@Override
	public Collection<IAsynchValuedInstance<?>> getCollectionItemProvider() {
		return Collections.<IAsynchValuedInstance<?>>emptyList();
	}

	@Override
	public Collection<IHierarchicalDataItem> getCollectionItemClient() {
		return Collections.emptyList();
	}

	@Override
	public void executeAtomic(Runnable runnable) {
		if (runnable==null){
			throw new IllegalArgumentException("runnable can't be null.");
		}
		runnable.run();
	}

	@Override
	public V getValue() throws InterruptedException {
		return value;
	}
}
